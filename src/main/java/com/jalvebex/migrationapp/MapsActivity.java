package com.jalvebex.migrationapp;

import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.model.LatLng;

import com.google.android.gms.maps.SupportMapFragment;

/**
 * Shows one map with a single marker. onMapReady receives the GoogleMap instance and keeps it in googleMap.
 */
public class MapsActivity extends FragmentActivity implements com.google.android.gms.maps.OnMapReadyCallback {

    private com.google.android.gms.maps.GoogleMap googleMap;

    @Override
    public void onMapReady(com.google.android.gms.maps.GoogleMap googleMap) {
        this.googleMap = googleMap;

        // Add a marker and move the map's camera to the same location.
        LatLng sydney = new LatLng(0, 0);
        googleMap.addMarker(new com.google.android.gms.maps.model.MarkerOptions().position(sydney).title("Marker in Sydney"));
        googleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLng(sydney));

        // Debugger
        Log.d("MapReady", "Proslo");

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);

        // The fragment under R.id.mainSupportMapView must be a SupportMapFragment, or the cast throws
        // ClassCastException. If none is found, the next line throws NullPointerException.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mainSupportMapView);
        mapFragment.getMapAsync(this);

        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());

    }
}
