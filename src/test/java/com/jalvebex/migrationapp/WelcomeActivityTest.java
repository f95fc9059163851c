package com.jalvebex.migrationapp;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WelcomeActivityTest extends AppTest {
    @Test
    public void showsCurrentCountryFromGeoIp() {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        TextView country = activity.findViewById(R.id.current_country);
        await(() -> country.getText().toString().contains("Austria"));
    }
}
