/*
 * Tests the services tabs of MainActivityNew: the all-services list grouped with a map of located
 * services, a category tab, the COVID tab and a web page tab. Every test builds the activity
 * afresh with openTab, selects a tab and reads the resumed page of the pager fragment in
 * R.id.container. A Robolectric shadow replaces Geocoder so state names resolve without a network,
 * and a lookup made on the main thread fails the test. Map and bottom-sheet checks move the main
 * looper on by fixed time with frame and settle, because map answers and sheet animations come
 * later.
 */
package com.jalvebex.migrationapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.prefs.PreferencesHelper;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Marker;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.tabs.TabLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/** The services tabs of MainActivityNew (jobs 8 to 11). */
@Config(shadows = ServicesTest.StateGeocoder.class)
public class ServicesTest extends AppTest {
    /** A geocoder that finds Styria, at once; as a lookup may block on the network, never on the UI thread. */
    @Implements(Geocoder.class)
    public static class StateGeocoder {
        @Implementation
        protected void getFromLocationName(String name, int max, double lowerLeftLatitude, double lowerLeftLongitude,
                double upperRightLatitude, double upperRightLongitude, Geocoder.GeocodeListener listener) {
            // An AssertionError thrown here fails the test if the app geocodes on the main looper.
            if (Looper.myLooper() == Looper.getMainLooper()) throw new AssertionError("geocoding on the UI thread");
            // Only latitude and longitude are set; the camera test checks the latitude 47.07.
            Address graz = new Address(Locale.ROOT);
            graz.setLatitude(47.07);
            graz.setLongitude(15.44);
            // Any other name gets an empty list; the listener is called before this method
            // returns.
            listener.onGeocode(name.equals("Styria") ? List.of(graz) : List.of());
        }
    }

    /**
     * Replaced by every openTab; shownPage and the recreation test use it.
     */
    private ActivityController<MainActivityNew> controller;
    private MainActivityNew activity;

    /** Starts the main screen and opens the tab at the position, as a tap on it would. */
    private View openTab(int position) {
        controller = Robolectric.buildActivity(MainActivityNew.class).setup();
        activity = controller.get();
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        // select() fires the same tab listener a tap would.
        tabs.getTabAt(position).select();
        return shownPage();
    }

    /** The services tab on the screen. */
    private View shownPage() {
        // Runs pending work so the pager's fragment transactions finish before a resumed page is
        // looked for.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment pager = controller.get().getSupportFragmentManager().findFragmentById(R.id.container);
        // The resumed child is taken as the page on screen; if none is resumed, the test fails.
        for (Fragment page : pager.getChildFragmentManager().getFragments())
            if (page.isResumed()) return page.getView();
        throw new AssertionError("no page shown");
    }

    /** Lets a map frame pass: the map stand-in answers a frame later. */
    private static void frame() {
        // Moves the main looper on by 20 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Lets the bottom sheet's animation end. */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static GoogleMap map(View page) {
        // The one-element array lets the lambda store the map; if the callback has not run after
        // frame, null is returned.
        GoogleMap[] map = new GoogleMap[1];
        ((MapView) page.findViewById(R.id.mainSupportMapView)).getMapAsync(m -> map[0] = m);
        frame();
        return map[0];
    }

    private static ExpandableListAdapter loadedList(View page) {
        ExpandableListView list = page.findViewById(R.id.expandableListView);
        // Polls until the list gets its adapter, set once the services have loaded.
        await(() -> list.getExpandableListAdapter() != null);
        return list.getExpandableListAdapter();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void allServicesGroupsServicesAndMarksLocatedOnes() {
        // Styria is the name the geocoder shadow resolves, so it gives the camera its target.
        new PreferencesHelper(RuntimeEnvironment.getApplication()).sharedPreferences.edit().putString("state", "Styria").commit();
        View page = openTab(0);
        ExpandableListAdapter services = loadedList(page);
        assertEquals(10, services.getGroupCount());
        // With null convertView and parent, a fresh row is built for group 2.
        View police = services.getGroupView(2, false, null, null);
        assertEquals("Central Police Station", text(police, R.id.txt_description));
        assertEquals(activity.getString(R.string.police), text(police, R.id.txt_header_type));
        ImageView icon = police.findViewById(R.id.img);
        // getCreatedFromResId reports which drawable resource the icon was loaded from.
        assertEquals(R.drawable.ic_police_group, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // Child 0 of group 0 carries the address, phone numbers and opening hours.
        View legal = services.getChildView(0, 0, true, null, null);
        assertEquals("Ringstrasse 1", text(legal, R.id.txt_address_description));
        assertEquals("210 12 3 456 789", text(legal, R.id.txt_telephones));
        assertEquals("Mon-Fri 08:00-16:00", text(legal, R.id.txt_hours_description));

        GoogleMap map = map(page);
        // Each round moves on one frame so the map can answer; the wait ends at 7 markers and zoom
        // 7.
        await(() -> { frame(); return map.getMarkers().size() == 7 && map.getCameraPosition().zoom == 7f; });
        List<Object> tags = new ArrayList<>();
        for (Marker marker : map.getMarkers()) tags.add(marker.getTag());
        // Tags are service ids in the order the markers were added.
        assertEquals(List.of(501, 503, 504, 506, 507, 509, 510), tags);
        assertEquals(47.07, map.getCameraPosition().target.latitude, 1e-9);
        // The camera targets the geocoded state at zoom 7.
        assertEquals(7f, map.getCameraPosition().zoom, 0f);

        BottomSheetBehavior<View> sheet = BottomSheetBehavior.from(page.findViewById(R.id.bottom_sheet));
        // The sheet starts expanded, and each tap on its title toggles it.
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheet.getState());
        page.findViewById(R.id.txtBottomSheet).performClick();
        settle();
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, sheet.getState());
        page.findViewById(R.id.txtBottomSheet).performClick();
        settle();
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheet.getState());
    }

    @Test
    public void oneGroupOpensAtATimeAndTheSheetFollowsTheConnection() {
        View page = openTab(0);
        loadedList(page);
        ExpandableListView list = page.findViewById(R.id.expandableListView);
        list.expandGroup(0);
        list.expandGroup(3);
        // Expanding group 3 closed group 0, so only one group stays open.
        assertFalse(list.isGroupExpanded(0));
        assertTrue(list.isGroupExpanded(3));

        BottomSheetBehavior<View> sheet = BottomSheetBehavior.from(page.findViewById(R.id.bottom_sheet));
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the connection can be given back later.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // With no active network, the broadcast makes the sheet collapse.
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle();
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, sheet.getState());
        shadowOf(connectivity).setActiveNetworkInfo(online);
        // With the network back, the next broadcast hides the sheet.
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle();
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, sheet.getState());
    }

    @Test
    public void categoryTabListsItsServicesAndMarksThoseWithCoordinates() {
        View page = openTab(1);
        ExpandableListAdapter services = loadedList(page);
        assertEquals(2, services.getGroupCount());
        assertEquals("Asylum Law Clinic", services.getGroup(1));
        // The sheet title shows the legal string on this tab.
        assertEquals(activity.getString(R.string.legal), text(page, R.id.txtBottomSheet));
        GoogleMap map = map(page);
        // One service's coordinates raise NumberFormatException, which the page reports in a toast
        // while still marking the other service.
        await(() -> { frame(); return ShadowToast.getTextOfLatestToast() != null; });
        assertTrue(ShadowToast.getTextOfLatestToast().contains("NumberFormatException"));
        assertEquals(1, map.getMarkers().size());
        // Only the service with valid coordinates gets a marker.
        assertEquals(16.3738, map.getMarkers().get(0).getPosition().longitude, 1e-9);

        // After recreation the tab must show the same two services and sheet title.
        controller.recreate();
        page = shownPage();
        assertEquals(2, loadedList(page).getGroupCount());
        assertEquals(activity.getString(R.string.legal), text(page, R.id.txtBottomSheet));
    }

    @Test
    public void covidTabShowsTheServersStatsImagesAndTips() {
        View page = openTab(7);
        RecyclerView stats = page.findViewById(R.id.recyclerView);
        RecyclerView images = page.findViewById(R.id.recyclerView2);
        RecyclerView tips = page.findViewById(R.id.recyclerView3);
        // The adapters are set once the server's data arrives.
        await(() -> stats.getAdapter() != null);
        assertEquals(3, stats.getAdapter().getItemCount());
        assertEquals(2, images.getAdapter().getItemCount());
        assertEquals(2, tips.getAdapter().getItemCount());
        // Idling lays out the rows, so findViewHolderForAdapterPosition finds holders.
        shadowOf(Looper.getMainLooper()).idle();
        View stat = stats.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Recovered", text(stat, R.id.titleCovid));
        // Compared after trim, so surrounding spaces don't matter.
        assertEquals("987", text(stat, R.id.descritonCovid).trim());
        assertEquals("Keep your distance", text(images.findViewHolderForAdapterPosition(1).itemView, R.id.titleCovid));
        assertTrue(text(tips.findViewHolderForAdapterPosition(0).itemView, R.id.tips).contains("Call 1450"));
    }

    @Test
    public void miraWbTabLoadsItsPage() {
        View page = openTab(8);
        // Tab 8's page is itself the WebView, loading the backend's MiraWB path.
        assertEquals(backend.url() + "/MiraWB", shadowOf((WebView) page).getLastLoadedUrl());
    }
}
