/*
 * Hosts a pager of service pages, one page per tab title. onCreate builds the title list, and
 * onCreateView gives it to a ServicesPagerAdapter and then hands the pager to the host activity so
 * it can build tabs. The adapter reads that same list for its page count and titles, and getItem
 * makes a new page for each position. The host must be MainActivityNew and implement
 * TabLayoutSetupCallback. onAttach stores it, and onAttach runs before onCreateView uses it.
 */
package app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.model.ServiceCategory;
import app.preferences.MiraWbFragment;

import com.jalvebex.migrationapp.MainActivityNew;
import com.jalvebex.migrationapp.R;

import java.util.ArrayList;
import java.util.List;

public class ServicesTabsFragment extends Fragment {
    private TabLayoutSetupCallback callback;
    private List<String> titles;

    public interface TabLayoutSetupCallback {
        public void setupTabs(ViewPager viewPager);
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a MainActivityNew host is accepted, and the cast still requires it to implement
        // TabLayoutSetupCallback. Any other host fails here with a message naming it.
        if (context instanceof MainActivityNew) {
            callback = (TabLayoutSetupCallback) context;
        } else {
            throw new ClassCastException(context.toString()
                    + " must implement TabLayoutSetupCallback");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order must match the cases in getItem(pos), because title i labels the page made for
        // position i. For example, 0 is the map page, 7 the covid page and 8 the MiraWb page.
        titles = new ArrayList<>();
        titles.add(getResources().getString(R.string.all_services));
        titles.add(getResources().getString(R.string.legal));
        titles.add(getResources().getString(R.string.police));
        titles.add(getResources().getString(R.string.health));
        titles.add(getResources().getString(R.string.protection));
        titles.add(getResources().getString(R.string.women_children_youth));
        titles.add(getResources().getString(R.string.food_shelter));
        titles.add(getResources().getString(R.string.covid));
        titles.add(getResources().getString(R.string.mira_wb));

    }


    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        getUserVisibleHint();


    }
    /**
     * Builds pages on demand from the shared title list. As a FragmentStatePagerAdapter it can
     * destroy pages that leave the pager and keep only their saved state.
     */
    public static class ServicesPagerAdapter extends FragmentStatePagerAdapter {
        private List<String> titles = new ArrayList<>();

        /**
         * Keeps the caller's list rather than a copy, so getCount() and getPageTitle() read it as it is.
         */
        public ServicesPagerAdapter(FragmentManager fragmentManager, List<String> titles) {
            // With this behavior only the page currently shown is resumed; the other live pages
            // stop at the started state.
            super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            this.titles = titles;
        }

        @Override
        public int getCount() {
            // The page count equals the number of titles, so adding a title adds a page that
            // getItem must then handle.
            return titles.size();
        }

        @Override
        public CharSequence getPageTitle(int pos) {
            return titles.get(pos);
        }

        @Override
        public int getItemPosition(Object object) {
            // pages are always recreated
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int pos) {
            // With nine titles getCount() returns 9, so the default case is reached only if more titles
            // are added.
            switch(pos) {
                case 0:
                    return new ServicesMapFragment();
                case 1:
                    return new AllServicesFragment(ServiceCategory.LEGAL);
                case 2:
                    return new AllServicesFragment(ServiceCategory.POLICE);
                case 3:
                    return new AllServicesFragment(ServiceCategory.HEALTH);
                case 4:
                    return new AllServicesFragment(ServiceCategory.PROTECTION);
                case 5:
                    return new AllServicesFragment(ServiceCategory.WOMEN_CHILDREN_YOUTH);
                case 6:
                    return new AllServicesFragment(ServiceCategory.FOOD_AND_SHELTER);
                case 7:
                return new CovidFragment();
                case 8:
                    return new MiraWbFragment();
                default:
                    return PlaceholderFragment.newInstance();


            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_container, container, false);



        ViewPager servicesPager = v.findViewById(R.id.viewPager);
        // The titles list built in onCreate is passed by reference, and onCreate runs before
        // onCreateView, so the list is already filled here.
        servicesPager.setAdapter(new ServicesPagerAdapter(getChildFragmentManager(), titles));
        servicesPager.setOffscreenPageLimit(0);

        // The adapter is set before the host gets the pager, so tabs built from the pager can read
        // the page count and titles.
        callback.setupTabs(servicesPager);


        return v;
    }
}
