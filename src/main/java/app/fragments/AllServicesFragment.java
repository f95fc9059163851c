/*
 * Shows the support services of one category as an expandable list in a bottom sheet over a map,
 * with one map marker per service. onCreateView reads the category from the arguments and wires
 * the list, the bottom sheet and a connectivity observer. onResume maps the category to a group id
 * and a title, then fetches services for the stored language and state id. The response fills the
 * shared services list, sets the list adapter and sets dataLoaded. onMapReady draws markers only
 * while dataLoaded is true and then clears it, so markers appear on the first onMapReady that runs
 * after a response. The fragment's lifecycle callbacks are each forwarded to the MapView.
 */
package app.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.network.RetrofitManager;
import app.model.ServiceCategory;
import app.model.ServiceEntry;
import app.model.State;
import app.ui.adapters.ServiceCategoryAdapter;

import app.prefs.PreferencesHelper;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.jalvebex.migrationapp.Interfaces.ISupportServicesNew;
import com.jalvebex.migrationapp.R;

import app.util.ConnectivityHelper;
import app.util.ConnectivityListener;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;

import com.google.android.gms.maps.model.MarkerOptions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class AllServicesFragment extends Fragment implements OnMapReadyCallback {

    MapView mapView;
    PreferencesHelper prefs;
    ExpandableListView supportList;
    TextView bottomSheetText;
    private ProgressBar progressBar;
    ArrayList<State> groups;
    /**
     * Replaced by an empty list on each onResume and filled by the service response; the list
     * adapter and onMapReady both read this same list.
     */
    ArrayList<ServiceEntry> services;
    /**
     * Position of the currently expanded group in servicesList, or -1 before any group has been
     * expanded; selectGroup and the close button read it.
     */
    private int selectedGroup = -1;
    /**
     * Set when a response has filled services and cleared by onMapReady once it has drawn their
     * markers, so each load draws its markers once.
     */
    private boolean dataLoaded = false;
    BottomSheetBehavior bottomSheet;
    ServiceCategory category;
    private ExpandableListView servicesList;

    /**
     * Sets no arguments, and requireArguments in onCreateView throws without them, so this
     * constructor works only when the system restores the arguments or they are set separately.
     */
    public AllServicesFragment() {
    }

    public AllServicesFragment(ServiceCategory category) {
        this.category = category;
        // Kept in the arguments so that a fragment the system creates again knows its category.
        Bundle arguments = new Bundle();
        arguments.putSerializable("category", category);
        setArguments(arguments);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_allservices, container, false);
        // The category is taken from the arguments rather than the field, so a fragment the system
        // creates again gets the same category.
        category = (ServiceCategory) requireArguments().getSerializable("category");
        groups = new ArrayList<>();
        prefs = new PreferencesHelper(getContext());
        mapView = root.findViewById(R.id.mainSupportMapView);
        // MapView must receive onCreate before it is used; the lifecycle overrides below forward
        // the remaining events.
        mapView.onCreate(savedInstanceState);
        servicesList = root.findViewById(R.id.expandableListView);
        bottomSheetText = root.findViewById(R.id.txtBottomSheet);
        progressBar = root.findViewById(R.id.progress_bar);
        LinearLayout bSheetContainer = root.findViewById(R.id.bottom_sheet);
        supportList = root.findViewById(R.id.support_expandable_list_view);
        // BottomSheetBehavior.from throws unless bSheetContainer is a child of a CoordinatorLayout
        // that carries a BottomSheetBehavior.
        bottomSheet = BottomSheetBehavior.from(bSheetContainer);

        // Expanding a group collapses the group that was expanded before it; see selectGroup.
        servicesList.setOnGroupExpandListener(groupPosition ->
                selectGroup(groupPosition));

        // Lets the list scroll inside the bottom sheet; see interceptTouch.
        servicesList.setOnTouchListener((v, event) ->
                interceptTouch(v, event));

        bottomSheet.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(View bottomSheet, float slideOffset) {

            }

            @Override
            public void onStateChanged(View bottomSheet, int newState) {

            }
        });

        // Tapping the title toggles the sheet: from expanded it collapses, and from any other
        // state, hidden included, it expands.
        bottomSheetText.setOnClickListener(v -> bottomSheet.setState
                (bottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED ?
                        BottomSheetBehavior.STATE_COLLAPSED : BottomSheetBehavior.STATE_EXPANDED));


        bSheetContainer.startAnimation((AnimationUtils.loadAnimation(getContext(), R.anim.shake)));

        // When connected, the sheet is made hideable and hidden; when disconnected, it is
        // collapsed, which also brings a hidden sheet back into view.
        ConnectivityHelper.observe(getActivity(), new ConnectivityListener() {
            @Override
            public void onConnectivityChanged(boolean connected) {
                if (connected) {
                    bottomSheet.setHideable(true);
                    bottomSheet.setState
                            (BottomSheetBehavior.STATE_HIDDEN);
                } else {
                    bottomSheet.setState
                            (BottomSheetBehavior.STATE_COLLAPSED);
                }
            }
        });

        // Starts expanded; a connectivity report that arrives after this call replaces this state.
        bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
        servicesList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The close button's listener is set only when its row is clicked, so the button
                // acts from that click on; it collapses whichever group selectedGroup holds.
                v.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        parent.collapseGroup(selectedGroup);
                    }
                });
                // Returning false leaves the click unconsumed, so the list still runs its default
                // child-click handling.
                return false;
            }
        });
        mapView.getMapAsync(this);

        return root;

    }

    // Keeps only one group expanded at a time
    private void selectGroup(int groupPosition) {
        // Example: group 2 is open and group 5 expands, so group 2 is collapsed and selectedGroup
        // becomes 5; expanding group 5 again collapses nothing.
        if (selectedGroup != -1 && groupPosition != selectedGroup)
            servicesList.collapseGroup(selectedGroup);
        selectedGroup = groupPosition;
    }

    // Stops the parent from intercepting touches while the list is being touched
    private static boolean interceptTouch(View v, MotionEvent event) {

        // On ACTION_DOWN the parent and its ancestors are told not to intercept, and on ACTION_UP
        // they are released; other actions, such as moves, leave the flag as it is.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
                v.getParent().requestDisallowInterceptTouchEvent(false);
        }

        // The event goes to the list's own onTouchEvent so that it still scrolls and clicks;
        // returning true marks the event as consumed.
        v.onTouchEvent(event);
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();

        mapView.onPause();
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // While the fragment is attached to a manager, each visibility change detaches and
        // reattaches it, which rebuilds its view and runs onCreateView and onResume again, so the
        // services are fetched anew.
        if (getFragmentManager() != null) {
            getFragmentManager().beginTransaction().detach(this).attach(this).commit();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        // Stays 0 for any category that the switch does not handle; in that case the title also
        // keeps its layout text.
        int groupID = 0;
        switch (category){
            case WOMEN_CHILDREN_YOUTH:
                groupID = 40;
                bottomSheetText.setText(getResources().getString(R.string.women_children_youth));
                break;
            case FOOD_AND_SHELTER:
                groupID = 46;
                bottomSheetText.setText(getResources().getString(R.string.food_shelter));
                break;
            case PROTECTION:
                groupID = 45;
                bottomSheetText.setText(getResources().getString(R.string.protection));
                break;
            case POLICE:
                groupID = 39;
                bottomSheetText.setText(getResources().getString(R.string.police));
                break;
            case HEALTH:
                groupID = 48;
                bottomSheetText.setText(getResources().getString(R.string.health));
                break;
            case LEGAL:
                groupID = 32;
                bottomSheetText.setText(getResources().getString(R.string.legal));
                break;
        }
        // A fresh list on each resume drops entries from an earlier load; the adapter created in
        // the response receives this same list.
        services = new ArrayList<>();
        new RetrofitManager(getContext());
        // The "language" and "stateId" keys are the ones SignUpFragment.saveSelection writes; they
        // default to "en-GB" and 1 when nothing has been stored.
        RetrofitManager.createRetrofit().create(ISupportServicesNew.class)
                .getSupportServicesNew(prefs.sharedPreferences.getString("language", "en-GB")
                , prefs.sharedPreferences.getInt("stateId", 1), groupID, 1)
                .enqueue(new Callback<ArrayList<ServiceEntry>>() {
                    @Override
                    public void onResponse(Call<ArrayList<ServiceEntry>> call, Response<ArrayList<ServiceEntry>> response) {
                        // A response with an error status or an empty body leaves the list
                        // unchanged, the progress bar showing and dataLoaded false.
                        if (response.isSuccessful()) {
                            List<ServiceEntry> items = response.body();
                            if (items != null) {
                                for (int j = 0; j < items.size(); j++) {
                                    services.add(items.get(j));
                                }
                                // Setting this lets the next onMapReady draw this load's markers.
                                dataLoaded = true;
                                servicesList.setGroupIndicator(null);
                                // The adapter also receives the MapView, so it can act on the same
                                // map as the markers.
                                servicesList.setAdapter(new ServiceCategoryAdapter(getContext(), services, mapView));
                                progressBar.setVisibility(View.GONE);
                            }

                        }

                    }

                    @Override
                    public void onFailure(Call<ArrayList<ServiceEntry>> call, Throwable t) {
                        // On a network failure, only the progress bar is hidden; the list stays
                        // empty and no markers are drawn.
                        progressBar.setVisibility(View.GONE);
                    }
                });

        // Markers are drawn only by an onMapReady that runs after the response has set dataLoaded;
        // this request covers the case where the data is already there.
        mapView.getMapAsync(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        mapView.onStart();
        // The Maps SDK is initialised before the view is redrawn and the map is requested again.
        MapsInitializer.initialize(getContext());
        mapView.postInvalidate();
        mapView.getMapAsync(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        mapView.onStop();
    }

    @Override
    public void onViewCreated(View root, Bundle savedInstanceState) {
        // Looks up the same MapView in the finished view and requests the map once the view
        // exists.
        mapView = root.findViewById(R.id.mainSupportMapView);
        mapView.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Each onMapReady first requests another onMapReady, so a later call can still draw
        // markers for data that arrives after this one.
        mapView.getMapAsync(this);
        if (dataLoaded) {
            // The camera is centered on the stored state off the UI thread; the markers below do
            // not wait for it.
            ServicesMapFragment.centerOnStoredState(getContext(), mapView, googleMap, prefs);


            // Each service's latitude and longitude are turned into text and parsed as doubles; an
            // entry whose text is not a number shows the exception in a toast and gets no marker,
            // while later entries are still placed.
            for (int i = 0; i < services.size(); i++) {
                LatLng point = null;
                try {
                    point = new LatLng(Double.parseDouble(String.valueOf(services.get(i).getLatitude())), Double.parseDouble(String.valueOf(services.get(i).getLongitude())));
                    googleMap.addMarker(new MarkerOptions().position(point));
                } catch (Exception exception) {
                    Toast.makeText(getContext(), exception.toString(), Toast.LENGTH_SHORT).show();
                }

            }

            // Cleared so that the repeated onMapReady calls add no duplicate markers until the
            // next load sets it again.
            dataLoaded = false;

        }
    }
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The map is destroyed together with the view; the next onCreateView looks up a new
        // MapView and forwards onCreate to it.
        mapView.onDestroy();
    }

}
