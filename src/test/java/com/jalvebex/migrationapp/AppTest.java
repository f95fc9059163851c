/*
 * Sets up the shared ground for the app's Robolectric tests: one BackendServer for the whole run,
 * API clients pointed at it before each test, Picasso's provider, and a Geocoder that answers
 * nothing. Network answers come back on the main looper, so the helpers await, settle and
 * awaitAnswers drive that looper while polling a condition; settle also moves the looper's clock,
 * and awaitAnswers first waits for OkHttp's threads.
 */
package com.jalvebex.migrationapp;

import static org.robolectric.Shadows.shadowOf;

import android.location.Geocoder;
import android.os.Looper;

import app.network.ApiConfig;
import app.network.GeoIpClient;
import backend.BackendServer;

import com.squareup.picasso.PicassoProvider;

import java.io.IOException;
import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Runs the app under Robolectric against the backend stand-in on a loopback port. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTest.NoGeocoder.class)
public abstract class AppTest {
    /** The host has no geocoding service: a place name finds nothing, at once. */
    @Implements(Geocoder.class)
    public static class NoGeocoder {
        /**
         * Replaces the listener form of getFromLocationName: the listener gets an empty list
         * before the call returns, so no test waits on geocoding.
         */
        @Implementation
        protected void getFromLocationName(String name, int max, double lowerLeftLatitude, double lowerLeftLongitude,
                double upperRightLatitude, double upperRightLongitude, Geocoder.GeocodeListener listener) {
            listener.onGeocode(Collections.emptyList());
        }
    }

    /**
     * Static, so one server on a port chosen by the OS (port 0) serves every test class in the
     * JVM; it is never stopped here.
     */
    protected static BackendServer backend;

    @Before
    public void startHost() throws IOException {
        if (backend == null) backend = BackendServer.start(0);
        // Set again before every test, so a test that points these clients elsewhere, such as at a
        // missing path or its own server, does not affect the next test.
        ApiConfig.baseUrl = backend.url();
        GeoIpClient.baseUrl = backend.url();
        // Creates Picasso's content provider for each test's application, so screens that load
        // images through Picasso can start it.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /** Runs the main looper until the condition holds: network answers arrive on it. */
    protected static void await(BooleanSupplier condition) {
        // A wall-clock deadline of ten seconds, because the network threads run in real time and
        // the looper's clock cannot bound the wait.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Idles before each check, so answers posted by network threads since the last round
            // are delivered before the condition is read.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            // A short real sleep lets those threads progress between rounds; an interrupt fails
            // the test.
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
    }

    /** Waits like await while advancing the clock, so that layout passes run too. */
    protected static void settle(BooleanSupplier condition) {
        await(() -> {
            // Each round moves the looper clock by 20 ms, which runs delayed tasks such as layout
            // and scroll steps that plain idle leaves pending; five rounds give the screen 100 ms
            // of simulated time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.getAsBoolean();
        });
    }

    /** Waits until OkHttp's threads are idle (each runs named after its request meanwhile), then runs the answers. */
    protected static void awaitAnswers() {
        // A thread named "OkHttp http…" is in the middle of a request; any other OkHttp thread
        // counts as busy only while runnable, so threads that sit waiting do not block the wait.
        await(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().startsWith("OkHttp ")
                && (t.getName().startsWith("OkHttp http") || t.getState() == Thread.State.RUNNABLE)));
        // An answer posted after await's last idle would otherwise stay queued, so the looper is
        // run once more.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
