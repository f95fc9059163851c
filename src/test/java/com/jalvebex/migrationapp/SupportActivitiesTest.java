/*
 * Checks the support screens (categories, category content, info, maps and the test list) against
 * the backend. Maps are reached through getMapAsync; frames advances the main looper clock so the
 * callback and marker changes take effect, and map and byTitle build on it to read markers. List
 * rows are found by child index once frames has let the list lay out. Preferences seeded through
 * PreferencesHelper choose which category and which stored place the content screen shows.
 */
package com.jalvebex.migrationapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import app.fragments.SettingsFragment;
import app.network.ApiConfig;
import app.prefs.PreferencesHelper;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Marker;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The support screens and the small ones of the first main screen (jobs 24 to 26). */
public class SupportActivitiesTest extends AppTest {
    /** Lets map frames pass: the map stand-in answers a frame later. */
    private static void frames() {
        // idleFor moves the looper clock forward 100 ms, running queued tasks and delayed ones
        // that fall due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static GoogleMap map(MapView view) {
        GoogleMap[] map = new GoogleMap[1];
        // The callback fills the array; frames must run before it is read, or map[0] is still
        // null.
        view.getMapAsync(m -> map[0] = m);
        frames();
        return map[0];
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static Map<String, Marker> byTitle(GoogleMap map) {
        Map<String, Marker> markers = new HashMap<>();
        // Keyed by title, so of two markers sharing a title only the last one is kept.
        for (Marker marker : map.getMarkers()) markers.put(marker.getTitle(), marker);
        return markers;
    }

    @Test
    public void supportCategoriesListServicesThatDialShowInfoAndMarkers() {
        SupportCategoriesActivity activity = Robolectric.buildActivity(SupportCategoriesActivity.class).setup().get();
        ExpandableListView list = activity.findViewById(R.id.support_expandable_list_view);
        await(() -> list.getExpandableListAdapter() != null);
        assertEquals(6, list.getExpandableListAdapter().getGroupCount());
        // Lets the list lay out so getChildAt finds rows; getChildAt counts visible rows, so index
        // 1 is the second row on screen.
        frames();
        assertEquals("Police", text(list.getChildAt(1), R.id.txtParentLayout));
        GoogleMap map = map(activity.findViewById(R.id.mainSupportMapView));
        assertEquals(5f, map.getCameraPosition().zoom, 0f);
        // Services with a location are marked by title, and a service without one is absent.
        Map<String, Marker> markers = byTitle(map);
        assertEquals("Ringstrasse 1", markers.get("Legal Advice Centre").getSnippet());
        assertTrue(markers.containsKey("Central Police Station"));
        assertFalse(markers.containsKey("Asylum Law Clinic"));

        // Expanding group 0 puts its children right after it, so row 1 becomes the first service
        // of that group.
        list.expandGroup(0);
        frames();
        View located = list.getChildAt(1);
        // The name keeps a leading space, as the row shows it.
        assertEquals(" Legal Advice Centre", text(located, R.id.txtSupportName));
        TextView phone = located.findViewById(R.id.txtSupportPhone);
        ((Spanned) phone.getText()).getSpans(0, phone.length(), ClickableSpan.class)[0].onClick(phone);
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The number goes into the tel URI as shown, spaces included.
        assertEquals("tel:210 12 3 456 789", dial.getDataString());

        located.findViewById(R.id.showInfo).performClick();
        // The info dialog's view is a TextView holding the service description.
        TextView info = (TextView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        assertEquals("Free legal advice on asylum and residence.", info.getText().toString());

        // showMaps acts on the map already fetched, so the same GoogleMap shows the open info
        // window.
        located.findViewById(R.id.showMaps).performClick();
        frames();
        assertTrue(byTitle(map).get("Legal Advice Centre").isInfoWindowShown());
        // Row 2 is a service without coordinates, so a toast appears instead of a map change.
        list.getChildAt(2).findViewById(R.id.showMaps).performClick();
        assertEquals(activity.getString(R.string.map_location_not_available), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void supportCategoriesToldOfAFailedAnswer() {
        // A path the backend does not serve makes the categories request end in an error answer.
        ApiConfig.baseUrl = backend.url() + "/missing";
        SupportCategoriesActivity activity = Robolectric.buildActivity(SupportCategoriesActivity.class).setup().get();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.error), ShadowToast.getTextOfLatestToast());
        // No adapter is set after the failure.
        assertNull(((ExpandableListView) activity.findViewById(R.id.support_expandable_list_view)).getExpandableListAdapter());

        // A server that cannot be reached is told of too, and the spinner stops.
        ApiConfig.baseUrl = "http://127.0.0.1:1";
        ShadowToast.reset();
        SupportCategoriesActivity offline = Robolectric.buildActivity(SupportCategoriesActivity.class).setup().get();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.error), ShadowToast.getTextOfLatestToast());
        // The progress bar is hidden once the failure has been reported.
        assertEquals(View.INVISIBLE, offline.progressBar.getVisibility());
    }

    @Test
    public void categoryContentListsStoredCategoryAndMarksStoredPlace() {
        // The stored category id and place decide what the content screen loads and where its map
        // is centred.
        new PreferencesHelper(RuntimeEnvironment.getApplication()).sharedPreferences.edit()
                .putLong("categoryID", 48).putString("latitude", "48.19").putString("longitude", "16.40").commit();
        ListView list = Robolectric.buildActivity(SupportCategoryContentActivity.class).setup().get().findViewById(R.id.lw_support);
        await(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        // With a null convertView, getView builds row 1 afresh.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Health Clinic for Migrants", text(row, R.id.txtSupportName));
        assertEquals("210 77 888 999", text(row, R.id.txtSupportPhone));
        // The info and map buttons are hidden in this list's rows.
        assertEquals(View.GONE, row.findViewById(R.id.showInfo).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.showMaps).getVisibility());
        GoogleMap map = map(list.getRootView().findViewById(R.id.supportMapView));
        // With a stored place, the map holds three markers for two listed services, and the camera
        // targets the stored latitude at zoom 16.
        assertEquals(3, map.getMarkers().size());
        assertEquals(48.19, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(16f, map.getCameraPosition().zoom, 0f);
        assertEquals("City Hospital", map.getMarkers().get(1).getTitle());
    }

    @Test
    public void categoryContentWithoutStoredPlaceMarksOnlyLocatedServices() {
        // Only a category is stored, with no latitude or longitude.
        new PreferencesHelper(RuntimeEnvironment.getApplication()).sharedPreferences.edit().putLong("categoryID", 46).commit();
        ListView list = Robolectric.buildActivity(SupportCategoryContentActivity.class).setup().get().findViewById(R.id.lw_support);
        await(() -> list.getAdapter() != null);
        GoogleMap map = map(list.getRootView().findViewById(R.id.supportMapView));
        // Without a stored place, the only marker is the one service with coordinates.
        assertEquals(1, map.getMarkers().size());
        assertEquals("Food Bank", map.getMarkers().get(0).getTitle());
    }

    @Test
    public void infoPicturesMapsTestListAndToolbarTabsOpenTheirScreens() {
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
        // The image taps start intents whose data is the linked page.
        info.findViewById(R.id.imgPage).performClick();
        assertEquals("http://www.partner.example", shadowOf(info).getNextStartedActivity().getDataString());
        info.findViewById(R.id.imgNewMediaPeople).performClick();
        assertEquals("http://developer.example/", shadowOf(info).getNextStartedActivity().getDataString());
        // The toolbar tabs start MainActivity and SettingsActivity by explicit component.
        info.findViewById(R.id.tab_home).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        info.findViewById(R.id.tab_settings).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());

        MapsActivity maps = Robolectric.buildActivity(MapsActivity.class).setup().get();
        // The map fragment's view is the MapView that map reads from.
        GoogleMap map = map((MapView) maps.getSupportFragmentManager().findFragmentById(R.id.mainSupportMapView).getView());
        assertEquals(1, map.getMarkers().size());
        assertEquals("Marker in Sydney", map.getMarkers().get(0).getTitle());

        TestListActivity testList = Robolectric.buildActivity(TestListActivity.class).setup().get();
        // TestListActivity hosts SettingsFragment in its container.
        assertTrue(testList.getSupportFragmentManager().findFragmentById(R.id.fragment_cointainter) instanceof SettingsFragment);
    }
}
