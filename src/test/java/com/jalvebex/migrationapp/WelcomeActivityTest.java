/*
 * Robolectric tests of WelcomeActivity covering the country line, the language dialog, and the
 * location fix that is reverse-geocoded and stored in preferences. The shadow Geocoder below is
 * installed for the whole class through @Config, so every reverse lookup the activity makes
 * returns one Address with country code AT, whatever the coordinates. Each test builds its own
 * activity with setup(), which takes it through create, start and resume before any assertion. The
 * await helper inherited from AppTest is called with a condition before views or preferences are
 * read.
 */
package com.jalvebex.migrationapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import app.prefs.PreferencesHelper;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;

/** Jobs 1 and 2: the welcome screen, the launcher. */
@Config(shadows = WelcomeActivityTest.AustriaGeocoder.class)
public class WelcomeActivityTest extends AppTest {

    /** A geocoder that places every coordinate in Austria. */
    @Implements(Geocoder.class)
    public static class AustriaGeocoder {
        /**
         * Stands in for Geocoder.getFromLocation: it ignores maxResults and always answers with a
         * single address at the given coordinates with country code AT; Locale.GERMANY only sets
         * that address's locale.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.GERMANY);
            address.setLatitude(latitude);
            address.setLongitude(longitude);
            address.setCountryCode("AT");
            return Collections.singletonList(address);
        }
    }

    @Test
    public void showsCountryFromGeoIpAndStoresPickedLanguage() {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        TextView country = activity.findViewById(R.id.current_country);
        // The country text is waited on first, then compared exactly: the currently string, a
        // newline, then the country name.
        await(() -> country.getText().toString().contains("Austria"));
        assertEquals(activity.getString(R.string.currently) + "\nAustria", country.getText().toString());

        TextView lang = activity.findViewById(R.id.txt_lang);
        assertEquals("EN", lang.getText().toString());
        lang.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog must list 8 languages; picking item 4 shows FR, and the position is stored as
        // the string "4", not an int, in the language_spinner_position preferences file.
        assertEquals(8, dialog.getListView().getAdapter().getCount());
        shadowOf(dialog).clickOnItem(4);
        assertEquals("FR", lang.getText().toString());
        assertEquals("4", activity.getSharedPreferences("language_spinner_position", Context.MODE_PRIVATE)
                .getString("language_position", null));
    }

    @Test
    public void storesReverseGeocodedLocationFix() {
        // first launch: the fix is asked for once the user grants the permission
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The permissions the activity requested at launch are granted in the shadow application
        // before the result callback runs, so any granted-state check the activity makes there
        // passes.
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        activity.onRequestPermissionsResult(10, asked, new int[asked.length]); // 0: granted
        ShadowLocationManager locations = shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(48.2082);
        fix.setLongitude(16.3738);
        // The shadow location manager hands this fix to the listeners registered with it; the
        // country code checked below comes from the shadow geocoder, not from these coordinates.
        locations.simulateLocation(fix);
        await(() -> true);

        SharedPreferences prefs = new PreferencesHelper(activity).sharedPreferences;
        // The coordinates are kept as strings and must match the fix's decimal text exactly.
        assertEquals("48.2082", prefs.getString("latitude", null));
        assertEquals("16.3738", prefs.getString("longitude", null));
        assertEquals("AT", prefs.getString("countryCode", null));
        // one fix is enough: the listener is removed
        assertTrue(locations.getLocationUpdateListeners().isEmpty());

        // a screen closed before any fix removes it too
        ActivityController<WelcomeActivity> closed = Robolectric.buildActivity(WelcomeActivity.class).setup();
        ShadowLocationManager waiting = shadowOf((LocationManager) closed.get().getSystemService(Context.LOCATION_SERVICE));
        // Checked non-empty first, so the empty check after destroy() proves that destroy removed
        // a registered listener rather than that none was ever added.
        assertFalse(waiting.getLocationUpdateListeners().isEmpty());
        closed.destroy();
        assertTrue(waiting.getLocationUpdateListeners().isEmpty());
    }
}
