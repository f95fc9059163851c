/*
 * Checks that answers fetched through RetrofitManager are served from the shared HTTP cache once
 * the backend stops, while a request that was never fetched fails with IOException. The activity
 * is built only to create the cache, and the manager is constructed before the first call.
 */
package com.jalvebex.migrationapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.jalvebex.migrationapp.Interfaces.INews;

import app.model.News;
import app.network.ApiConfig;
import app.network.RetrofitManager;
import backend.BackendServer;

import java.io.IOException;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class OfflineCacheTest extends AppTest {
    /**
     * A new service on each call shows that the cached answer outlives a single client.
     */
    private static INews news() {
        return RetrofitManager.createRetrofit().create(INews.class);
    }

    @Test
    public void answersAFetchedResponseFromTheCacheWhenTheBackendIsGone() throws IOException {
        // Any screen sets up BaseActivity.sharedCache.
        Robolectric.buildActivity(InfoActivity.class).create();
        BackendServer own = BackendServer.start(0);
        ApiConfig.baseUrl = own.url();
        // The instance is dropped at once, so what matters is the shared state its constructor
        // sets up; it must come after baseUrl is set and before any request.
        new RetrofitManager(RuntimeEnvironment.getApplication());
        List<News> online = news().getNews("en", 1, 1, 1).execute().body();
        own.stop();

        // Same arguments as the online call, so the request matches the cached entry.
        List<News> offline = news().getNews("en", 1, 1, 1).execute().body();
        assertEquals(5, offline.size());
        for (int i = 0; i < 5; i++) assertEquals(online.get(i).getNewsId(), offline.get(i).getNewsId());
        try {
            // Only the last argument differs, so no entry matches and, with the backend gone,
            // execute throws.
            news().getNews("en", 1, 1, 2).execute();
            fail("a page never fetched was answered");
        } catch (IOException expected) {
        }
    }
}
