/*
 * Lists the services of one category and marks them on a map. The constructor asks the MapView for
 * its map and, once the map is ready, adds a marker for each service that has a latitude. getView
 * fills a row with the service's name, address and phone. Both read the same list object, which
 * the adapter keeps without copying.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.jalvebex.migrationapp.R;

import app.model.ServiceDetail;

import java.util.ArrayList;

/**
 * The services of one category, each row with its name, address and phone. Every service with a
 * latitude is marked on the map, titled with its name and its address as the snippet.
 */
public class SupportContentAdapter extends BaseAdapter {
    Context context;
    /**
     * Held by reference; the marker callback reads it when the map becomes ready, not when the
     * adapter is built.
     */
    private ArrayList<ServiceDetail> services;
    MapView mapView;
    private LayoutInflater inflater;

    public SupportContentAdapter(Context context, ArrayList<ServiceDetail> services, MapView mapView) {
        this.context = context;
        this.services = services;
        this.mapView = mapView;
        this.inflater = LayoutInflater.from(context);
        // The markers are added once here rather than on each getView, which runs again on
        // every scroll.
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                // The markers show the list as it is at this moment; later changes to the list add
                // or remove none.
                for (ServiceDetail serviceDetail : SupportContentAdapter.this.services) {
                    // A service without a latitude still gets a row but no marker. Only the
                    // latitude is checked.
                    if (serviceDetail.getLatitude() != null) {
                        googleMap.addMarker(new MarkerOptions()
                                .position(new LatLng(Double.valueOf(serviceDetail.getLatitude()), Double.valueOf(serviceDetail.getLongitude())))
                                .title(serviceDetail.getServiceName())
                                .snippet(serviceDetail.getServiceAddress()));
                    }
                }
            }
        });
    }

    @Override
    public int getCount() {
        return this.services.size();
    }

    @Override
    public ServiceDetail getItem(int position) {
        return this.services.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an item's id changes when the list shifts.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = this.inflater.inflate(R.layout.support_show_from_category, parent, false);
            // The row binds name, address and phone only, so its info and map buttons are hidden.
            view.findViewById(R.id.showInfo).setVisibility(View.GONE);
            view.findViewById(R.id.showMaps).setVisibility(View.GONE);
        }
        // The text is set on every call, so a recycled row shows the current service.
        ServiceDetail serviceDetail = this.services.get(position);
        ((TextView) view.findViewById(R.id.txtSupportName)).setText(serviceDetail.getServiceName());
        ((TextView) view.findViewById(R.id.txtSupportAddress)).setText(serviceDetail.getServiceAddress());
        ((TextView) view.findViewById(R.id.txtSupportPhone)).setText(serviceDetail.getPhoneNumber());
        return view;
    }
}
