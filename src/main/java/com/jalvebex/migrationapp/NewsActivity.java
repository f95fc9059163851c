/*
 * Lists either news or useful information items, chosen by the "news_or_inf" preference (0 means
 * news), in a RecyclerView that grows page by page. onStart builds the adapter over the shared
 * newsList and loads page 1 through loadFirstPage, which also creates newsApi. It then registers a
 * load-more listener that raises currentPage and calls loadNewsPage to append the next page. An
 * empty page tells the adapter there is no more data, and a failed page lowers currentPage again.
 * Tapping an item saves its fields in preferences, opens the single item screen and finishes this
 * one.
 */
package com.jalvebex.migrationapp;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvebex.migrationapp.Interfaces.INews;

import app.listeners.OnNewsClickListener;

import app.model.News;

import app.network.RetrofitManager;

import app.ui.adapters.NewsAdapter;

import java.util.ArrayList;
import java.util.List;

import com.google.android.gms.analytics.HitBuilders;

import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsActivity extends BaseActivity {

    /**
     * 0 selects the news endpoint and title; any other value selects the information ones.
     */
    int newsOrInfo;
    private NewsAdapter newsAdapter;
    /**
     * Created once in onCreate and shared with the adapter and both response callbacks, which only
     * clear and add to it, so the adapter keeps seeing the same list.
     */
    List<News> newsList;
    private RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    INews newsApi;
    private int currentPage = 1;  // pages start on Page 1

    /**
     * Shows the clicked view's numeric id as a toast.
     */
    @Override
    public void onClick(View v){
        Toast.makeText(this, String.valueOf(v.getId()), Toast.LENGTH_SHORT).show();
    }

    private void loadNewsPage(int page) {
        // Signals removal of the last row position before the request; newsList itself is not
        // changed here.
        newsAdapter.notifyItemRemoved(newsList.size() - 1);
        Call<List<News>> call = null;
        // Same query values as loadFirstPage plus the requested page; newsApi is the instance
        // loadFirstPage created, so that call must come first.
        if (newsOrInfo == 0)
            call = newsApi.getNews(
                languagePosition,
                stateId,
                nationalityId,
                page
        );
        else {
            call = newsApi.getInformation(
                languagePosition,
                stateId,
                nationalityId,
                page
            );
        }
        call.enqueue(new Callback<List<News>>() {
            @Override
            public void onResponse(Call<List<News>> call, Response<List<News>> response) {
                if (response.isSuccessful()) {
                    List<News> list = response.body();
                    // Example: pages 1 to 3 returned items and page 4 returns an empty list;
                    // nothing is appended and the adapter is marked as having no more data.
                    if (list.size() > 0) {
                        newsList.addAll(list);
                    }
                    else {
                        newsAdapter.setMoreDataAvailable(false);
                    }
                    newsAdapter.notifyDataChanged();
                    progressBar.setVisibility(View.INVISIBLE);
                } else {
                    // A non-success HTTP status goes through the same rollback as a network
                    // failure, with a null Throwable.
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<List<News>> call, Throwable t) {
                // Steps back, so the failed page is the one asked for next.
                currentPage--;
                progressBar.setVisibility(View.INVISIBLE);
                Toast.makeText(localizedContext, localizedContext.getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void loadFirstPage() {
        // The constructor runs with the localized context before the static createRetrofit call;
        // the instance itself is not kept.
        new RetrofitManager(localizedContext);
        newsApi = RetrofitManager.createRetrofit().create(INews.class);
        //Retrieve news
        Call<List<News>> call = null;
        if (newsOrInfo == 0) {
            call = newsApi.getNews(
                languagePosition,
                stateId,
                nationalityId,
                1
            );
        } else {
            call = newsApi.getInformation(
                    languagePosition,
                    stateId,
                    nationalityId,
                    1
            );
        }
        call.enqueue(new Callback<List<News>>() {
            @Override
            public void onResponse(Call<List<News>> call, Response<List<News>> response) {
                // If no problem occurs
                if (response.isSuccessful()) {
                    // Clearing first means each reload from onStart replaces the list instead of
                    // appending a second copy of page 1.
                    newsList.clear();
                    newsList.addAll(response.body());
                    progressBar.setVisibility(View.INVISIBLE);
                    newsAdapter.notifyDataChanged();
                } else {
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<List<News>> call, Throwable t) {
                progressBar.setVisibility(View.INVISIBLE);
                Toast.makeText(localizedContext, localizedContext.getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_activity);

        // Determine if news or information
        newsOrInfo = preferences.sharedPreferences.getInt("news_or_inf", 0);
        // The title follows the same choice: 0 gives the news string, any other value the useful
        // information string.
        String title = newsOrInfo == 0 ? localizedContext.getResources().getString(R.string.newstString) : localizedContext.getResources().getString(R.string.usefulString);

        // Setup toolbar
        setupToolbar(title);
        // This screen's own onClick does not open the toolbar's tabs, so they are not shown.
        findViewById(R.id.tab_home).setVisibility(View.GONE);
        findViewById(R.id.tab_settings).setVisibility(View.GONE);

        // Empty list to avoid NullPointerException
        newsList = new ArrayList<>();


        recyclerView = findViewById(R.id.rwNewsList);

        // onStart replaces this manager with a WrapContentLinearLayoutManager before the adapter
        // is set.
        layoutManager = new LinearLayoutManager(getApplicationContext()) {
            @Override
            public boolean canScrollVertically() {
                return false; // scrolling disabled
            }
        };

        //adding layout manager to the recycler view
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(
                new DividerItemDecoration(this,
                        DividerItemDecoration.VERTICAL
                ));

        // Its empty onDraw paints nothing, so only the spacing from the decoration's item offsets
        // applies, on top of the divider added above.
        recyclerView.addItemDecoration(
                new DividerItemDecoration(localizedContext,
                        DividerItemDecoration.VERTICAL)
                {

                @Override public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {

                }
            });

        // Report the screen view
        tracker.setScreenName("News");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Built in each onStart over the list from onCreate; the listener reads the tapped row
        // from newsList by position.
        newsAdapter = new NewsAdapter(getApplicationContext(), newsList, new OnNewsClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Send title of clicked news
                preferences.editor.putString("news_title", newsList.get(position).getTitle());
                preferences.editor.putString("published", newsList.get(position).getPublicationDate());
                preferences.editor.putString("news_short", newsList.get(position).getIntroductoryText());
                preferences.editor.putString("news_full", newsList.get(position).getMore());
                // Serialize the clicked item's dropdowns and pass them on
                Gson gson = new Gson();
                // The dropdowns are stored as one JSON string under "dropdown_news", since these
                // preferences hold strings.
                String dropdownsJson = gson.toJson(newsList.get(position).getDropDowns());
                preferences.editor.putString("dropdown_news", dropdownsJson);
                // Commit and start activity
                preferences.editor.apply();
                startActivity(new Intent(NewsActivity.this, NewsSingleAcivity.class));
                // finish closes this list so Back from the single item screen does not return to
                // it.
                finish();
            }
        });
        // Load the first page on start; later pages follow from page 2 again.
        currentPage = 1;
        loadFirstPage();

        newsAdapter.setOnLoadMoreListener(new NewsAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // post defers the request until the current layout or scroll pass ends, so the
                // adapter is not changed during it.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Show progressbar and load new page
                        progressBar.setVisibility(View.VISIBLE);
                        // The page is raised before the request, and onFailure lowers it again.
                        // Example: currentPage 2 becomes 3 and page 3 is requested.
                        currentPage++;
                        loadNewsPage(currentPage);
                    }
                });

            }
        });
        recyclerView.setHasFixedSize(true);

        // Linear layout with vertical orientation
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this, RecyclerView.VERTICAL));
        recyclerView.setAdapter(newsAdapter);
    }
}
