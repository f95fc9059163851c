package com.jalvebex.migrationapp;

import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.model.LatLng;

import p3.h_2;

/**
 * Shows one map with a single marker. k receives the p3.c_2 instance and keeps it in googleMap.
 */
public class MapsActivity extends FragmentActivity implements p3.e_2 {

    private p3.c_2 googleMap;

    @Override
    public void k(p3.c_2 googleMap) {
        this.googleMap = googleMap;

        // Add a marker and move the map's camera to the same location.
        LatLng sydney = new LatLng(0, 0);
        googleMap.a(new r3.d_2().L(sydney).N("Marker in Sydney"));
        googleMap.d(p3.b_2.a(sydney));

        // Debugger
        Log.d("MapReady", "Proslo");

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);

        // The fragment under R.id.mainSupportMapView must be an h_2, or the cast throws
        // ClassCastException. If none is found, the next line throws NullPointerException.
        h_2 mapFragment = (h_2) B().g0(R.id.mainSupportMapView);
        mapFragment.R1(this);

        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());

    }
}
