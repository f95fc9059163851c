/*
 * Lists the services of one support category and marks a stored location on a map. The category id
 * comes from the "categoryID" preference, and the location from the "latitude" and "longitude"
 * preferences. Each lifecycle callback is forwarded to the MapView. Every onStart recentres the
 * map and sends the services request, whose result fills the list through SupportContentAdapter.
 */
package com.jalvebex.migrationapp;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.jalvebex.migrationapp.Interfaces.ISupportServices;

import app.model.ServiceDetail;
import app.network.RetrofitManager;
import app.ui.adapters.SupportContentAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;

public class SupportCategoryContentActivity extends BaseActivity {

    ListView categoryContentList;
    MapView mapView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.support_single_activity);
        categoryContentList = findViewById(R.id.lw_support);
        mapView = findViewById(R.id.supportMapView);
        // Must be forwarded before the other MapView callbacks, with the same saved state.
        mapView.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mapView.onStart();
        MapsInitializer.initialize(this.getApplicationContext());
        mapView.postInvalidate();
        // The map moves only when a latitude is stored. Both coordinates are read as strings and
        // parsed with Double.valueOf, so both must hold decimal numbers.
        if (preferences.sharedPreferences.getString("latitude", null) != null) {
            mapView.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {
                    LatLng location = new LatLng(Double.valueOf(preferences.sharedPreferences.getString("latitude", null)), Double.valueOf(preferences.sharedPreferences.getString("longitude", null)));
                    // Zoom 16 gives a close, street-level view, much nearer than the category
                    // screen's zoom 5. The marker uses hue 210 on the default marker's 0 to 360
                    // colour wheel.
                    CameraUpdate zoom = CameraUpdateFactory.newLatLngZoom(location, 16);
                    googleMap.animateCamera(zoom);
                    googleMap.addMarker(new MarkerOptions().position(location)
                            .icon(BitmapDescriptorFactory.defaultMarker(210)));
                }
            });
        }

        new RetrofitManager(localizedContext);
        // Sent on every onStart with the inherited language, state and nationality values plus the
        // stored category id. The id falls back to 0 when none is stored.
        RetrofitManager.createRetrofit().create(ISupportServices.class).getSupport(languagePosition, stateId, nationalityId, preferences.sharedPreferences.getLong("categoryID", 0)).enqueue(new Callback<ArrayList<ServiceDetail>>() {
            @Override
            public void onResponse(Call<ArrayList<ServiceDetail>> call, Response<ArrayList<ServiceDetail>> response) {
                // No spinner is managed here. Both failure paths only show a toast.
                if (response.isSuccessful()) {
                    final SupportContentAdapter adapter = new SupportContentAdapter(SupportCategoryContentActivity.this, response.body(), mapView);
                    categoryContentList.setAdapter(adapter);
                } else {
                    //SOMETHING WENT WRONG
                    Toast.makeText(getApplicationContext(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ArrayList<ServiceDetail>> call, Throwable t) {
                // A network failure shows the same message as an error status.
                Toast.makeText(getApplicationContext(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    protected void onStop() {
        super.onStop();
        mapView.onStop();
    }

}
