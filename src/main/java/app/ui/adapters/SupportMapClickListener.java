/*
 * Relies on the package-visible mapView, markers and context fields of SupportExpandableAdapter,
 * so it must stay in the same package.
 */
package app.ui.adapters;

import android.view.View;
import android.widget.Toast;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.jalvebex.migrationapp.R;

import app.model.ServiceDetail;

/**
 * Map button for one service. With a latitude it calls showInfoWindow() on the service's stored marker;
 * otherwise it shows a short toast.
 */
class SupportMapClickListener implements View.OnClickListener {
    final SupportExpandableAdapter adapter;

    final ServiceDetail detail;

    SupportMapClickListener(SupportExpandableAdapter adapter, ServiceDetail serviceDetail) {
        this.adapter = adapter;
        this.detail = serviceDetail;
    }

    public void onClick(View view) {
        if (this.detail.getLatitude() != null) {
            // The marker is looked up inside onMapReady by service id, in the map that the
            // adapter's own onMapReady callbacks fill.
            this.adapter.mapView.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {
                    SupportMapClickListener.this.adapter.markers.get(SupportMapClickListener.this.detail.getServiceId()).showInfoWindow();
                }
            });
        } else {
            // The adapter's context serves both the string lookup and the toast.
            Toast.makeText(this.adapter.context, this.adapter.context.getResources().getString(R.string.map_location_not_available), Toast.LENGTH_SHORT).show();
        }
    }
}
