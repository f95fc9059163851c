/*
 * Drives an ExpandableListView in which each ServiceEntry is a group with exactly one child. The
 * group header shows the entry's service name in bold. When the entry's category id is one of the
 * known ids, the header also shows a matching icon and title. The single child shows the address,
 * telephones and working hours of the entry's ServiceRecord. Rows handed back by the list are
 * reused rather than inflated again.
 */
package app.ui.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.model.ServiceEntry;
import app.model.ServiceRecord;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Marker;
import com.jalvebex.migrationapp.R;

import java.util.ArrayList;

public class ServiceCategoryAdapter extends BaseExpandableListAdapter {
    private Context context;
    private ArrayList<ServiceEntry> categories;
    private MapView mapView;
    final Marker[] markers;
    private ServiceListener listener;

    public interface ServiceListener {

    }

    public ServiceCategoryAdapter(Context context, ArrayList<ServiceEntry> categories, MapView mapView) {
        this.context = context;
        this.categories = categories;
        this.mapView = mapView;
        this.markers = new Marker[this.categories.size()];
    }

    // Shows the icon and title of a known service category in the group header; other ids clear them.
    private void bindCategoryIcon(View view, int categoryId) {
        ImageView imageView = view.findViewById(R.id.img);
        TextView textView = view.findViewById(R.id.txt_header_type);
        int titleRes;
        // Example: id 46 sets ic_food_group and picks R.string.food_and_shelter, then leaves the
        // switch so the title is set once below.
        switch (categoryId) {
            case 32:
                imageView.setImageResource(R.drawable.ic_legal_group);
                titleRes = R.string.legal;
                break;
            case 39:
                imageView.setImageResource(R.drawable.ic_police_group);
                titleRes = R.string.police;
                break;
            case 40:
                imageView.setImageResource(R.drawable.ic_wo_child_youth_group);
                titleRes = R.string.wo_child_youth;
                break;
            case 45:
                imageView.setImageResource(R.drawable.ic_protection_group);
                titleRes = R.string.protection;
                break;
            case 46:
                imageView.setImageResource(R.drawable.ic_food_group);
                titleRes = R.string.food_and_shelter;
                break;
            case 48:
                imageView.setImageResource(R.drawable.ic_health_group);
                titleRes = R.string.health;
                break;
            // Unknown ids clear the icon and title, so a recycled header keeps none of its former
            // category.
            default:
                imageView.setImageDrawable(null);
                textView.setText(null);
                return;
        }
        // Only the matched cases reach this line, because default returns early after clearing
        // both views.
        textView.setText(titleRes);
    }



    /**
     * childPosition is ignored, since each group holds exactly one record, the one from its
     * ServiceEntry.
     */
    public ServiceRecord getChildItem(int groupPosition, int childPosition) {
        return this.categories.get(groupPosition ).getRecord();
    }

    public long getChildId(int groupPosition, int childPosition) {
        // The child id is the entry's service id converted with intValue(); a null id throws here.
        return this.categories.get(groupPosition).getServiceId().intValue();
    }

    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
        if (view == null) {
            // Inflated only when the list has no row to reuse; the three TextViews are still
            // looked up on every bind.
            view = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list_item_service, null);
        }
        TextView txtAddressDescription = view.findViewById(R.id.txt_address_description);
        TextView txtTelephones = view.findViewById(R.id.txt_telephones);
        TextView txtHours = view.findViewById(R.id.txt_hours_description);
        // Goes through getChildItem so the record shown always matches what getChild returns.
        ServiceRecord record = getChildItem(groupPosition, childPosition);
        txtAddressDescription.setText(record.getAddress());
        txtTelephones.setText(record.getTelephones());
        txtHours.setText(record.getWorkingHours());
        return view;
    }

    public int getChildrenCount(int groupPosition) {
        // Fixed at one child per group, which is why getChildItem can ignore childPosition.
        return 1;
    }

    public Object getGroup(int groupPosition) {
        // The group object is the service name; getGroupView casts it back to String, so it must
        // stay a String.
        return this.categories.get(groupPosition).getServiceName();
    }

    public int getGroupCount() {
        return this.categories.size();
    }

    public long getGroupId(int groupPosition) {
        // Positions double as group ids, which matches hasStableIds returning false.
        return groupPosition;
    }

    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
        String serviceName = (String) getGroup(groupPosition);
        if (view == null) {
            view = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list_header_service, null);
        }
        TextView txtDescription = view.findViewById(R.id.txt_description);
        // A null typeface keeps the default font family.
        txtDescription.setTypeface(null, Typeface.BOLD);
        txtDescription.setText(serviceName);
        // The category id is unboxed only after the null check, so entries without one skip icon
        // binding.
        if (!(this.categories == null || this.categories.get(groupPosition).getCategoryId() == null)) {
            bindCategoryIcon(view, this.categories.get(groupPosition).getCategoryId().intValue());
        }
        return view;
    }

    public Object getChild(int groupPosition,int childPosition) {
        // Returns the same record as getChildItem, typed as Object to match the adapter interface.
        return this.getChildItem(groupPosition, childPosition);
    }
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Lets child rows take selection and click events in the list.
        return true;
    }

    public boolean hasStableIds() {
        return false;
    }

    public void setListener(ServiceListener serviceListener) {
        this.listener = serviceListener;
    }
}
