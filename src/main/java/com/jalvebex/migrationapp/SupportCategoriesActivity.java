/*
 * Shows the support service categories for the user's language, state and nationality in an
 * expandable list above a map. Each lifecycle callback is forwarded to the MapView, which needs
 * them to create, draw and release its map. Every onStart recentres the map and sends the
 * categories request again. The result goes to SupportExpandableAdapter, which also receives the
 * map view and the progress bar.
 */
package com.jalvebex.migrationapp;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.jalvebex.migrationapp.Interfaces.ISupportServices;

import app.model.Category;
import app.network.RetrofitManager;
import app.ui.adapters.SupportExpandableAdapter;

import com.google.android.gms.analytics.HitBuilders;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;

public class SupportCategoriesActivity extends BaseActivity {
    MapView mapView;
    ExpandableListView categoryList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.suppot_activity);
        mapView = findViewById(R.id.mainSupportMapView);
        categoryList = findViewById(R.id.support_expandable_list_view);
        // MapView must receive onCreate with the saved state before any of the other forwarded
        // calls.
        mapView.onCreate(savedInstanceState);
        setupToolbar(localizedContext.getResources().getString(R.string.support_services));
        // The spinner stays visible until the categories request is answered or fails.
        progressBar.setVisibility(View.VISIBLE);
        tracker.setScreenName("Support Categories");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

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
        // Initializes the Maps SDK before the map is requested. getMapAsync then delivers the
        // GoogleMap when it is ready, and the camera animates to a fixed point at zoom 5.
        MapsInitializer.initialize(this.getApplicationContext());
        mapView.postInvalidate();
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                LatLng location = new LatLng(43.315643, 19.844024);
                CameraUpdate zoom = CameraUpdateFactory.newLatLngZoom(location, 5);
                googleMap.animateCamera(zoom);
            }
        });
        new RetrofitManager(localizedContext);
        // Runs on every onStart, so returning to the screen fetches the list again. The parameters
        // are the inherited languagePosition, stateId and nationalityId.
        RetrofitManager.createRetrofit().create(ISupportServices.class).getCategories(languagePosition, stateId, nationalityId).enqueue(new Callback<ArrayList<Category>>() {
            @Override
            public void onResponse(Call<ArrayList<Category>> call, Response<ArrayList<Category>> response) {
                if (response.isSuccessful()) {
                    // The spinner is hidden on success, on an error status and on a network
                    // failure alike.
                    progressBar.setVisibility(View.INVISIBLE);
                    // The response body goes to the adapter as is, together with the map and
                    // spinner views.
                    final SupportExpandableAdapter adapter = new SupportExpandableAdapter(SupportCategoriesActivity.this, response.body(), mapView, progressBar);
                    categoryList.setAdapter(adapter);
                } else {
                    Toast.makeText(getApplicationContext(), R.string.error, Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<Category>> call, Throwable t) {
                Toast.makeText(getApplicationContext(), R.string.error, Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.INVISIBLE);
            }
        });

    }

    @Override
    protected void onStop() {
        super.onStop();
        mapView.onStop();
    }

}
