/*
 * Shows support services on a Google map and in an expandable list inside a bottom sheet.
 * onCreateView requests every service for the stored language and state; entries with both
 * coordinates go into supportServices and the loaded flag is set, and the next onMapReady draws
 * one marker for each of them, then clears the flag. onStart clears the map and centers it on the
 * stored state through the geocoder, and onResume clears it again so the markers are redrawn. The
 * hosting activity must implement LoadingCallback, which is told when the services request starts
 * and ends. A connectivity observer hides the bottom sheet when online and collapses it when
 * offline, and MapView lifecycle events are passed on from the fragment's own.
 */
package app.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.model.ServiceEntry;
import app.model.State;
import app.network.RetrofitManager;
import app.prefs.PreferencesHelper;
import app.ui.adapters.ServiceCategoryAdapter;
import app.util.ConnectivityHelper;
import app.util.ConnectivityListener;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.jalvebex.migrationapp.Interfaces.IStates;
import com.jalvebex.migrationapp.Interfaces.ISupportServicesNew;
import com.jalvebex.migrationapp.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ServicesMapFragment extends Fragment implements OnMapReadyCallback {
    /**
     * Holds only the services that have both a latitude and a longitude, in the order the server
     * sent them.
     */
    public ArrayList<ServiceEntry> supportServices;
    MapView mapView;
    ImageButton centerButton;
    PreferencesHelper preferences;
    IStates stateService;
    Integer lastSelected = -1;
    LinearLayout bottomSheet;
    BottomSheetBehavior bottomSheetBehavior;
    ArrayList<State> items;
    ExpandableListView supportListView;
    TextView errorText;
    private TextView stateSpinner;
    /**
     * Lets the list scroll inside the bottom sheet: on a press the parent may not take the touch,
     * and on release it may again. The event is passed to the list and true is returned, so the
     * event counts as handled.
     */
    private static boolean handleListTouch(View v, MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Disallow parent listView (surrounding) to intercept user touch
                v.getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
                // Allow parent listView (surrounding) again
                v.getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }

        // pass to view the event
        v.onTouchEvent(ev);
        return true;
    }

    /**
     * Keeps at most one group open: with group 2 open, expanding group 5 collapses 2 and
     * selectedGroup becomes 5.
     */
    private void onGroupExpanded(int groupPosition) {
        // collapse others
        if (selectedGroup != -1 && groupPosition != selectedGroup)
            expandableListView.collapseGroup(selectedGroup);
        selectedGroup = groupPosition;
    }

    /**
     * map.clear() removes every marker, so loaded is set for the next onMapReady to draw the
     * services again.
     */
    private void moveCameraToState(GoogleMap map) {
        map.clear();
        loaded = true;
        centerOnStoredState(getContext(), mapView, map, preferences);
    }

    /**
     * Centers the map at zoom 7 on the first geocoder match for the stored state name. The lookup
     * may block on the network, so it runs on a background thread and the camera is moved back on
     * the UI thread. No match leaves the camera where it is; geocoder I/O errors are only logged.
     */
    static void centerOnStoredState(Context context, MapView mapView, GoogleMap map, PreferencesHelper preferences) {
        // The Geocoder is created on the calling thread and used only inside the background
        // thread.
        Geocoder geocoder = new Geocoder(context);
        new Thread(() -> {
            try {
                // The name stored under "state", or an empty string if there is none, is looked up
                // for at most one result.
                List<Address> addresses = geocoder.getFromLocationName(preferences.sharedPreferences.getString("state", ""), 1);
                // The geocoder may find no match for the stored state
                if (addresses != null && !addresses.isEmpty()) {
                    Address address = addresses.get(0);
                    // Camera calls must run on the UI thread, so the move is posted to the map
                    // view.
                    mapView.post(() -> map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(address.getLatitude(), address.getLongitude()), 7f)));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }).start();
    }

    @Override
    public void onPause() {
        super.onPause();
        // MapView needs each fragment lifecycle event passed on to it: pause here, and resume,
        // start, stop, save, low memory and destroy in the matching methods.
        mapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        // The map is cleared before loaded is set, so the next onMapReady redraws the markers after
        // the fragment resumes without adding them twice.
        if (supportServices != null) {
            mapView.getMapAsync(map -> { map.clear(); loaded = true; });
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        mapView.onStart();
        // Initializes the Maps library before the map is used again after a restart.
        MapsInitializer.initialize(getContext());
        mapView.postInvalidate();
        // Each start clears the map and recenters it once it is ready, so the markers are drawn
        // again afterwards.
        mapView.getMapAsync(map -> moveCameraToState(map));
        centerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        mapView.onStop();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        mapView = view.findViewById(R.id.mainSupportMapView);
        mapView.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mapView.getMapAsync(this);
        // The flag is cleared after drawing, so later onMapReady calls add no duplicate markers
        // until the map is cleared and loaded is set again.
        if (loaded) {
            for (int i = 0; i < supportServices.size(); i++) {
                try {
                    String latitude = String.valueOf(supportServices.get(i).getLatitude());
                    String longitude = String.valueOf(supportServices.get(i).getLongitude());
                    // Coordinates arrive as numbers or strings. An entry that fails to parse, or has a null
                    // coordinate, is skipped by the catch and the rest are still drawn.
                    double lat = Double.parseDouble(latitude);
                    double lng = Double.parseDouble(longitude);
                    LatLng latLng = new LatLng(lat, lng);
                    Marker marker = googleMap.addMarker(new MarkerOptions().position(latLng));
                    // The tag lets a marker be matched back to its service entry.
                    marker.setTag(supportServices.get(i).getMarkerTag());
                    supportServices.get(i).getRecord();
                } catch (Exception e) {
                }
            }
            loaded = false;
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    /**
     * Implemented by the hosting activity to show or hide its loading state while services load.
     */
    public interface LoadingCallback {
        void setLoading(boolean isLoading);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host activity that does not implement LoadingCallback fails here with a
        // ClassCastException.
        callback = (LoadingCallback) context;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_allservices, container, false);
        items = new ArrayList<>();
        preferences = new PreferencesHelper(getContext());
        // callback is set in onAttach, which runs before onCreateView. The services' answer or
        // failure calls setLoading(false).
        callback.setLoading(true);
        mapView = rootView.findViewById(R.id.mainSupportMapView);
        // MapView.onCreate must be given the saved state before the map is used.
        mapView.onCreate(savedInstanceState);
        expandableListView = rootView.findViewById(R.id.expandableListView);
        TextView txtBottomSheet = rootView.findViewById(R.id.txtBottomSheet);
        progressBar = rootView.findViewById(R.id.progress_bar);
        stateSpinner = rootView.findViewById(R.id.stateSpinnerID);
        errorText = rootView.findViewById(R.id.errorTxt);
        centerButton = rootView.findViewById(R.id.btnCenter);
        bottomSheet = rootView.findViewById(R.id.bottom_sheet);
        supportListView = rootView.findViewById(R.id.support_expandable_list_view);
        supportServices = new ArrayList<>();
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        new RetrofitManager(getActivity());
        Retrofit retrofit = RetrofitManager.createRetrofit();
        stateService = retrofit.create(IStates.class);
        try {
            // Any exception from initializing the Maps library is printed and not rethrown, so the
            // screen is still built.
            MapsInitializer.initialize(getActivity().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        new RetrofitManager(getContext());
        ISupportServicesNew categoryService = RetrofitManager.createRetrofit().create(ISupportServicesNew.class);
        // Asks for every service at once, with language "en-GB" and state id 1 as the defaults
        // when nothing is stored.
        categoryService.getAllSupportServicesNoPagination(preferences.sharedPreferences.getString("language", "en-GB"),preferences.sharedPreferences.getInt("stateId", 1)).enqueue(new Callback<ArrayList<ServiceEntry>>() {
            @Override
            public void onResponse(Call<ArrayList<ServiceEntry>> call, Response<ArrayList<ServiceEntry>> response) {
                ArrayList<ServiceEntry> categories = response.body();
                callback.setLoading(false);
                if (response.isSuccessful() && categories != null) {
                    for (ServiceEntry entry : categories) {
                        // An entry goes into supportServices only when both coordinates are
                        // non-null, but the list adapter still gets every category, so a service
                        // without coordinates is listed but gets no marker.
                        if (entry.getLongitude() != null & entry.getLatitude() != null) {
                            supportServices.add(entry);
                        }
                    }

                    // Tells the next onMapReady that there are markers to draw.
                    loaded = true;
                    expandableListView.setGroupIndicator(null);
                    // The adapter gets the full category list and the map view.
                    adapter = new ServiceCategoryAdapter(getContext(), categories, mapView);
                    if (adapter != null) {
                        adapter.setListener(new ServiceCategoryAdapter.ServiceListener() {
                        });
                    }
                    expandableListView.setAdapter(adapter);
                    progressBar.setVisibility(View.GONE);
                    // An empty successful answer shows a short notice instead of a list.
                    if ( categories.size() == 0) {
                        Toast.makeText(getContext(), "No results found.", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ArrayList<ServiceEntry>> call, Throwable t) {

                // On failure only the spinner and loading state end. loaded stays false, so neither
                // markers nor the list appear.
                callback.setLoading(false);
                progressBar.setVisibility(View.GONE);
            }
        });

        expandableListView.setOnGroupExpandListener((groupPosition -> onGroupExpanded(groupPosition)));
        expandableListView.setOnTouchListener((v, ev) -> handleListTouch(v, ev));
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });

        txtBottomSheet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the header switches the sheet between expanded and collapsed.
                if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

                } else {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }
        });
        // The sheet starts expanded and plays the shake animation.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.shake);
        bottomSheet.startAnimation(anim);
        ConnectivityHelper.observe(getActivity(), new ConnectivityListener() {
            @Override
            public void onConnectivityChanged(boolean isConnected) {
                if (isConnected) {
                    // Online the sheet must be hideable before it can be hidden; offline it is
                    // collapsed, so it stays visible.
                    bottomSheetBehavior.setHideable(true);
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                } else {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }
        });
        searchView = rootView.findViewById(R.id.searchView);
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchView.setIconified(false);
            }
        });
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {

            @Override
            public boolean onClose() {
                // getFragmentManager returns null once the fragment is no longer attached, and
                // then nothing is rebuilt.
                if (getFragmentManager() != null) {
                    // Detaching and attaching the fragment builds its view again, which requests
                    // the services anew.
                    getFragmentManager()
                            .beginTransaction()
                            .detach(ServicesMapFragment.this)
                            .attach(ServicesMapFragment.this)
                            .commit();
                }
                // Returning false lets the SearchView clear and close itself as usual.
                return false;
            }
        });
        mapView.getMapAsync(this);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mapView.onDestroy();
    }

    private ProgressBar progressBar;
    private ServiceCategoryAdapter adapter;
    private ExpandableListView expandableListView;
    /**
     * -1 means no group is expanded.
     */
    private int selectedGroup = -1;
    private LoadingCallback callback;
    private SearchView searchView;

    /**
     * Shared by the services response, onResume, moveCameraToState and onMapReady; true means
     * markers are due to be drawn.
     */
    private boolean loaded = false;
}
