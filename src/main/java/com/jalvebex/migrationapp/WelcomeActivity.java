/*
 * Runs the welcome screen: it sets up the language picker, asks once for a GPS location fix, shows
 * the country reported by the lookup behind apiService, and places the sign-up fragment in its
 * container. Location flows from requestLocation, either directly or through the permission
 * callback on request code 10, into the listener. The listener reverse-geocodes the fix, stores
 * coordinates and country code in the helper's shared preferences, and unregisters itself after
 * the first fix. A stored nonzero stateId sends the user straight to MainActivityNew. The language
 * choice is kept as an index string in the language_spinner_position preferences.
 */
package com.jalvebex.migrationapp;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.ui.adapters.LanguageAdapter;
import app.fragments.SignUpFragment;
import app.prefs.PreferencesHelper;
import app.model.Country;
import app.model.UserLocation;
import app.network.GeoIpClient;
import app.network.RetrofitManager;
import app.util.LocaleHelper;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.jalvebex.migrationapp.Interfaces.API_Service;
import com.jalvebex.migrationapp.Interfaces.IUser;
import com.jalvebex.migrationapp.Interfaces.IWelcomeScreen;

import io.paperdb.Paper;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

import okhttp3.Cache;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WelcomeActivity extends BaseActivity {

    /**
     * Holds the application context set in onCreate; dialogs still need the activity itself, which
     * is why the builders use WelcomeActivity.this.
     */
    Context context;
    SharedPreferences prefs;
    /**
     * Editor obtained inside the listener on the helper's preferences and used only to store
     * countryCode.
     */
    SharedPreferences.Editor countryEditor;
    /**
     * Opened on the language_spinner_position file in onCreate; setupLanguagePicker writes through
     * fresh editors instead.
     */
    SharedPreferences.Editor prefsEditor;

    /**
     * Starts true; requestLocation sets it to false once a permission prompt is shown, so a later
     * call neither prompts again nor registers, and after the prompt only the grant callback
     * starts updates.
     */
    boolean locationPermissionPending = true;

    /**
     * Kept from onCreate; the bundle is null on a fresh start and non-null when the activity is
     * recreated.
     */
    Bundle savedInstanceState;

    Cache cache;
    /**
     * 10 * 1024 * 1024 gives 10,485,760 bytes as the cap for the responses cache directory.
     */
    int cacheSize = 10 * 1024 * 1024; // 10 MiB
    TextView langText;
    IUser iUser;

    LocationManager locationManager;
    LocationListener locationListener;

    private PreferencesHelper preferencesHelper;

    /**
     * Takes no context and runs when the activity object is constructed, before onCreate.
     */
    private API_Service apiService = GeoIpClient.getApiService();

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.savedInstanceState = savedInstanceState;
        setContentView(R.layout.welcome_activity_new);
        context = getApplicationContext();

        // Paper must be initialized before any Paper storage call made by this screen or its
        // fragments.
        Paper.init(this);
        RetrofitManager rest = new RetrofitManager(context);
        iUser = rest.createRetrofit().create(IUser.class);
        cache = new Cache(new File(this.getApplicationContext().getCacheDir(),
                "responses"), cacheSize);
        prefsEditor = getSharedPreferences("language_spinner_position", MODE_PRIVATE).edit();

        langText = findViewById(R.id.txt_lang);
        // Must come after findViewById, because the picker reads the stored index and sets this
        // text at once.
        setupLanguagePicker(langText);

        // Created before the listener is built and registered, because the listener writes through
        // this helper.
        preferencesHelper = new PreferencesHelper(this);

        // uzmem lokaciju korisnika jednokratno
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // One-shot listener: after its first callback it unregisters itself, whether or not
        // geocoding found an address.
        locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                // Called when a new location is found.
                // koriutim gecoder da mi odreedi drzavu na osnovu latitude i longitude
                Address address = reverseGeocode(location.getLatitude(), location.getLongitude());
                // A null address, from a geocoder I/O failure or no match, skips all storing, but
                // the listener is still removed, so no retry happens.
                if (address != null) {

                    // Stores the geocoded address's coordinates, not the raw fix, as strings; for
                    // example, 48.2 becomes "48.2".
                    preferencesHelper.editor.putString("latitude",
                            String.valueOf(address.getLatitude()));
                    preferencesHelper.editor.putString("longitude",
                            String.valueOf(address.getLongitude()));
                    preferencesHelper.editor.apply();
                    // Points prefs at the helper's preferences, so countryCode lands in the same
                    // file as latitude and longitude.
                    prefs = preferencesHelper.sharedPreferences;
                    // get editor
                    countryEditor = prefs.edit();
                    // map the code to save
                    countryEditor.putString("countryCode", address.getCountryCode());
                    // save value
                    countryEditor.apply();

                    // Only a logged-in user gets the map update below.
                    if (preferencesHelper.isLogged()) {
                        new RetrofitManager(context);
                        IWelcomeScreen iWelcomeScreen = RetrofitManager.createRetrofit().create(IWelcomeScreen.class);

                        // mapView is a static field of MainActivity; when it is null, the map step
                        // is skipped.
                        if (MainActivity.mapView != null) {
                            MainActivity.mapView.getMapAsync(new OnMapReadyCallback() {
                                @Override
                                public void onMapReady(GoogleMap googleMap) {
                                    // Zoom level 16.0 centers closely on the geocoded point, and
                                    // the camera animates rather than jumps.
                                    googleMap.animateCamera(CameraUpdateFactory
                                            .newLatLngZoom(new LatLng(address.getLatitude(), address.getLongitude()), 16.0f));

                                    // A hue of 210 degrees equals the library's HUE_AZURE value
                                    // for the default marker.
                                    googleMap.addMarker(new MarkerOptions()
                                            .position(new LatLng(address.getLatitude(), address.getLongitude()))
                                            .icon(BitmapDescriptorFactory.defaultMarker(210.0f)));
                                }
                            });
                        }

                        UserLocation userLocation = new UserLocation();
                        userLocation.setUserId("");
                        userLocation.setLatitude(preferencesHelper.sharedPreferences.getString("latitude", null));
                        userLocation.setLongitude(preferencesHelper.sharedPreferences.getString("longitude", null));
                    }
                }

                //stop asking for location updates
                locationManager.removeUpdates(locationListener);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
                // The builder takes the activity rather than the application context, because a
                // dialog needs an activity window.
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(WelcomeActivity.this);
                alertDialog.setTitle(context.getResources().getString(R.string.enable_location));
                alertDialog.setMessage(context.getResources().getString(R.string.open_settings));
                // The dialog is not cancelable, so back or an outside tap cannot close it, and the
                // Settings button is the only way out.
                alertDialog.setCancelable(false);
                alertDialog.setPositiveButton(context.getResources().getString(R.string.settings), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the system location settings so the provider can be turned back
                        // on; the listener stays registered meanwhile.
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(intent);
                    }
                });
                // Showing Alert Message
                alertDialog.show();
            }
        };

        // Runs after the listener exists, because requestLocation may register it at once when
        // permission is already held.
        requestLocation();

        // Lets the layout draw behind the status bar while keeping stable insets.
        super.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        // Asynchronous lookup that runs alongside the GPS request and does not depend on it.
        Call<Country> call = apiService.getLocation();

        call.enqueue(new Callback<Country>() {
            @Override
            public void onResponse(Call<Country> call, Response<Country> response) {
                // Both checks are needed, because a successful status can still carry a null body.
                if (response.isSuccessful() && response.body() != null) {
                    TextView tv = findViewById(R.id.current_country);
                    // The view may be absent from the layout in use, so null is tolerated.
                    if (tv != null) {
                        // For a country name X, the view shows the currently string, a line break,
                        // then X.
                        tv.setText(getString(R.string.currently) + "\n" + response.body().getCountryName());
                    }
                }
            }

            // Failures are ignored, and the text view keeps whatever the layout gave it.
            @Override
            public void onFailure(Call<Country> call, Throwable t) {
            }
        });

        // a state was already chosen, go straight to the main screen
        if (preferencesHelper.sharedPreferences.getInt("stateId", 0) != 0) {
            // The default of 0 means no state is stored; any other id skips the welcome flow.
            Intent intent = new Intent(this, MainActivityNew.class);
            startActivity(intent);
            finish();
        }
        showFragment(savedInstanceState, new SignUpFragment(this));
    }

    @SuppressLint("NewApi")
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // 10 matches the request code passed in requestLocation; other codes skip this branch.
        if (requestCode == 10) {
            // Only the first entry, ACCESS_FINE_LOCATION in the array sent by requestLocation,
            // decides whether GPS updates start, so a grant of coarse location alone starts
            // nothing here.
            if ((grantResults.length > 0)
                    && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                // A minimum time and distance of zero ask for every fix, and the listener removes
                // itself after the first one.
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
            }
        }
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
            // denied: the result is not passed on
        } else {
            super.onRequestPermissionsResult(
                    requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onDestroy() {
        // a screen closed before any fix stops asking for one
        locationManager.removeUpdates(locationListener);
        super.onDestroy();
    }

    private void showFragment(Bundle savedInstanceState, Fragment fragment) {
        // Runs only on a fresh start: after recreation the fragment manager restores the fragment,
        // and replacing it again would discard that restored state.
        if (savedInstanceState == null) {
            FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
            // Animations must be set before replace for them to apply to it.
            tx.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
            tx.replace(R.id.container_welcome, fragment);
            // commit schedules the transaction asynchronously, and it throws if called after the
            // activity state has been saved.
            tx.commit();
        }
    }


    /**
     * Shows the stored language code and opens a picker dialog whose chosen row index is saved
     * back as a string.
     */
    public void setupLanguagePicker(TextView langText) {

        SharedPreferences preferences =
                getSharedPreferences("language_spinner_position", Context.MODE_PRIVATE);
        // The default is "2" when nothing is stored; parseInt gives 2, and languageCodes[2] is
        // shown uppercased.
        String position = preferences.getString("language_position", "2");
        // A non-numeric stored value would throw here; the writes in this class only store
        // String.valueOf of an index.
        int pos = Integer.parseInt(position);
        langText.setText(LocaleHelper.languageCodes[pos].toUpperCase());

        langText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(WelcomeActivity.this);
                // This order must match LocaleHelper.languageCodes and flagIcons, because the
                // tapped row index is used directly to index languageCodes.
                final String[] languages = new String[]{context.getResources().getString(R.string.albanian),
                        context.getResources().getString(R.string.arabic),
                        context.getResources().getString(R.string.english),
                        context.getResources().getString(R.string.farsi),
                        context.getResources().getString(R.string.french),
                        context.getResources().getString(R.string.pashto),
                        context.getResources().getString(R.string.turkish),
                        context.getResources().getString(R.string.urdu)};
                LanguageAdapter adapter = new LanguageAdapter(WelcomeActivity.this, R.layout.spinner_layout, languages, LocaleHelper.flagIcons);
                builder.setNegativeButton(context.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                // which is the row index; for example, the third row gives 2, which is stored as
                // "2" and shown via languageCodes[2].
                builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only stores the index and updates the label; nothing here changes the
                        // app locale.
                        getSharedPreferences("language_spinner_position", MODE_PRIVATE).edit().putString("language_position", String.valueOf(which)).apply();
                        langText.setText(LocaleHelper.languageCodes[which].toUpperCase());
                    }
                });
                builder.show();
            }
        });
    }

    /**
     * Obtain an address from the given coordinates using reverse geocoding.
     */
    public Address reverseGeocode(double latitude, double longitude) {
        // Create an instance of Geocoder decoding
        Geocoder coder = new Geocoder(this, Locale.getDefault());
        // A list to save the returned locations
        List<Address> addresses = null;
        try {
            // Asks for at most one match, and the call blocks the calling thread while the
            // geocoder answers.
            addresses = coder.getFromLocation(latitude, longitude, 1);
        } catch (IOException e) {
            e.printStackTrace();
            // Failure to connect to the service
            return null;
        }
        // Both null and empty mean no match, so callers only need a null check.
        if (addresses == null || addresses.isEmpty()) {
            // No address found for these coordinates
            return null;
        }
        // Get the first position
        Address address = addresses.get(0);
        return address;
    }

    public void requestLocation() {
        // Prompts only on the first call, and only when neither fine nor coarse location is held;
        // holding either one goes to the else branch.
        if (locationPermissionPending && ((ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                && (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED))) {
            // request permission
            locationPermissionPending = false;
            String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.INTERNET};
            // Request code 10 ties this prompt to the check in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, perms, 10);
        } else {
            // After a prompt the flag is false, so this branch does nothing and the grant callback
            // registers instead.
            if (locationPermissionPending) {
                // Permission is already held here, so updates start right away from the GPS
                // provider.
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
            }
        }
    }
}
