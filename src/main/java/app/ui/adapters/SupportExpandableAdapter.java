/*
 * Drives an ExpandableListView of support categories in which each group is a Category and each
 * child is one of its ServiceDetail entries. It also places markers on the given MapView. Group
 * headers show the category icon and name. Child rows show the service name, the address, contact
 * text with dialable numbers, an info button that opens the description in a dialog, and a map
 * button. When a group or child is bound, each of its services with a latitude gets one marker
 * once the map is ready, stored in markers by service id for SupportMapClickListener to open
 * later. Rows are inflated fresh on every bind.
 */
package app.ui.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.jalvebex.migrationapp.BaseActivity;
import com.jalvebex.migrationapp.R;

import app.prefs.PreferencesHelper;
import app.model.Category;
import app.model.ServiceDetail;
import app.network.ApiConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SupportExpandableAdapter extends BaseExpandableListAdapter {
    private ArrayList<Category> categories;
    Context context;
    MapView mapView;
    /**
     * Keyed by service id and filled only inside onMapReady callbacks, so an entry exists only
     * after the map is ready and that service's group or row has been bound.
     */
    final HashMap<Integer, Marker> markers;
    private PreferencesHelper preferencesHelper;
    private LayoutInflater inflater;
    private ProgressBar progressBar;

    // Makes the phone numbers found in the text clickable; a click opens the dialer with that number.
    private SpannableStringBuilder linkifyPhones(final String text) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        // Patterns run in list order, each over the whole text, and every match gets its own span.
        // Example: in 123 45 6 789 012 the first pattern matches the whole string, and the last
        // pattern then also matches 123, 789 and 012 separately.
        ArrayList<Pattern> patterns = new ArrayList<>();
        patterns.add(Pattern.compile("\\d{3} \\d{2} \\d{1} \\d{3} \\d{3}"));
        patterns.add(Pattern.compile("\\d{3} \\d{1} \\d{2} \\d{3} \\d{3}"));
        patterns.add(Pattern.compile("\\d{3} \\d{2} \\d{2} \\d{3} \\d{3}"));
        patterns.add(Pattern.compile("\\d{3} \\d{2} \\d{3} \\d{3}"));
        patterns.add(Pattern.compile("\\d{3}"));
        Iterator<Pattern> it = patterns.iterator();
        while (it.hasNext()) {
            // Matching runs on the builder while the dialled number comes from text. setSpan does not
            // change the text, so offsets agree in both.
            Matcher matcher = it.next().matcher(spannableStringBuilder);
            while (matcher.find()) {
                // A new final String on each match lets each span's click dial its own number.
                final String number = text.substring(matcher.start(), matcher.end());
                spannableStringBuilder.setSpan(new ClickableSpan() {
                    public void onClick(View view) {
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        // The matched text, spaces included, forms the tel: URI given to the
                        // dialer.
                        intent.setData(Uri.parse("tel:" + number));
                        SupportExpandableAdapter.this.context.startActivity(intent);
                    }
                }, matcher.start(), matcher.end(), 0);
            }
        }
        return spannableStringBuilder;
    }


    public Object getChild(int groupPosition, int childPosition) {
        // Children are the ServiceDetail entries of the group's category, indexed directly by
        // childPosition.
        return this.categories.get(groupPosition).getServices().get(childPosition);
    }

    public long getChildId(int groupPosition, int childPosition) {
        // The service id doubles as the child id.
        return this.categories.get(groupPosition).getServices().get(childPosition).getServiceId();
    }

    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
        final ServiceDetail serviceDetail = this.categories.get(groupPosition).getServices().get(childPosition);
        // A new row is inflated on every call and the passed view is ignored, so nothing carries
        // over between binds; the parent supplies layout params without attaching.
        View childView = this.inflater.inflate(R.layout.support_show_from_category, viewGroup, false);
        TextView addressView = childView.findViewById(R.id.txtSupportAddress);
        TextView phoneView = childView.findViewById(R.id.txtSupportPhone);
        TextView nameView = childView.findViewById(R.id.txtSupportName);
        // Each click builds a new TextView holding the description; selectable text allows
        // copying, and the OK button with a null listener only closes the dialog.
        childView.findViewById(R.id.showInfo).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                TextView textView = new TextView(SupportExpandableAdapter.this.context);
                textView.setText(serviceDetail.getServiceDescription());
                textView.setPadding(50, 50, 50, 50);
                textView.setTextIsSelectable(true);
                AlertDialog.Builder builder = new AlertDialog.Builder(SupportExpandableAdapter.this.context);
                builder.setView(textView).setCancelable(true).setPositiveButton("OK", null);
                builder.create().show();
            }
        });
        // A leading space comes before the address, and a null address shows only that space; the
        // name below follows the same rule.
        addressView.setText(" " + (serviceDetail.getServiceAddress() == null ? "" : serviceDetail.getServiceAddress()));
        // Null or empty contact text leaves the phone line blank; any other text is shown with its
        // phone numbers clickable.
        if (serviceDetail.getContactDetails() == null || serviceDetail.getContactDetails().isEmpty()) {
            phoneView.setText("");
        } else {
            phoneView.setText(linkifyPhones(serviceDetail.getContactDetails()));
        }
        nameView.setText(" " + (serviceDetail.getServiceName() != null ? serviceDetail.getServiceName() : ""));
        // LinkMovementMethod passes taps to the ClickableSpans; without it their onClick never
        // runs.
        phoneView.setMovementMethod(LinkMovementMethod.getInstance());
        ImageButton showMapsButton = childView.findViewById(R.id.showMaps);
        // Only the latitude is checked; both coordinates are converted with Double.valueOf inside
        // onMapReady.
        if (serviceDetail.getLatitude() != null) {
            // getMapAsync can run the callback later, so the containsKey test happens when the map
            // is ready, not during this bind.
            this.mapView.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {
                    String serviceAddress = serviceDetail.getServiceAddress();
                    // A service gets one marker; views bound again add none.
                    if (!SupportExpandableAdapter.this.markers.containsKey(serviceDetail.getServiceId()))
                        SupportExpandableAdapter.this.markers.put(serviceDetail.getServiceId(), googleMap.addMarker(new MarkerOptions().position(new LatLng(Double.valueOf(serviceDetail.getLatitude()), Double.valueOf(serviceDetail.getLongitude()))).title(serviceDetail.getServiceName()).snippet(serviceAddress)));
                }
            });
        }
        // The listener gets this adapter so that on click it can reach mapView, markers and
        // context.
        showMapsButton.setOnClickListener(new SupportMapClickListener(this, serviceDetail));
        return childView;
    }

    public int getChildrenCount(int groupPosition) {
        // The number of children is the category's service count, which sets how many child
        // positions the list asks for.
        return this.categories.get(groupPosition).getServices().size();
    }

    public Object getGroup(int groupPosition) {
        // The group object is the Category itself.
        return this.categories.get(groupPosition);
    }

    public int getGroupCount() {
        return this.categories.size();
    }

    public long getGroupId(int groupPosition) {
        // The group id is the category id, cut to an int.
        return (int) this.categories.get(groupPosition).getCategoryId();
    }

    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
        // Headers are inflated fresh on each bind, like child rows; with a null root the layout's
        // own root params are not applied.
        View groupView = this.inflater.inflate(R.layout.support_services_single, null);
        TextView titleView = groupView.findViewById(R.id.txtParentLayout);
        ImageView imageView = groupView.findViewById(R.id.imgParentImage);
        // A slash is inserted between ApiConfig.baseUrl and the icon path, so an icon path that
        // starts with one yields a double slash.
        BaseActivity.loadImage(ApiConfig.baseUrl + "/" + this.categories.get(groupPosition).getIcon(), imageView);
        titleView.setText(this.categories.get(groupPosition).getCategoryName());
        // Binding a header places markers for all of its services, so they appear once the group
        // row is shown, expanded or not.
        Iterator<ServiceDetail> it = this.categories.get(groupPosition).getServices().iterator();
        while (it.hasNext()) {
            final ServiceDetail serviceDetail = it.next();
            if (serviceDetail.getLatitude() != null) {
                this.mapView.getMapAsync(new OnMapReadyCallback() {
                    @Override
                    public void onMapReady(GoogleMap googleMap) {
                        String serviceAddress = serviceDetail.getServiceAddress();
                        // Uses the same check as getChildView: whichever bind's callback runs
                        // first adds the marker, and the other finds the key and skips.
                        if (!SupportExpandableAdapter.this.markers.containsKey(serviceDetail.getServiceId()))
                            SupportExpandableAdapter.this.markers.put(serviceDetail.getServiceId(), googleMap.addMarker(new MarkerOptions().position(new LatLng(Double.valueOf(serviceDetail.getLatitude()), Double.valueOf(serviceDetail.getLongitude()))).title(serviceDetail.getServiceName()).snippet(serviceAddress)));
                    }
                });
            }
        }
        return groupView;
    }

    public boolean hasStableIds() {
        // Ids are not declared stable, so the list cannot rely on getGroupId or getChildId to keep
        // state across data changes.
        return false;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public SupportExpandableAdapter(Context context, ArrayList<Category> categories, MapView mapView, ProgressBar progressBar) {
        this.context = context;
        this.categories = categories;
        this.preferencesHelper = new PreferencesHelper(context);
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mapView = mapView;
        // Starts empty and grows only as onMapReady callbacks add markers.
        this.markers = new HashMap<>();
        this.progressBar = progressBar;
    }
}
