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

import listeners.OnNewsClickListener;

import app.model.News;

import app.network.RetrofitManager;

import app.ui.adapters.NewsAdapter;

import java.util.ArrayList;
import java.util.List;

import k2.e_2;

import t5.f_2;

import x8.b_2;
import x8.d_2;
import x8.t_2;

/**
 * Lists news or useful information, chosen by the stored news_or_inf value (0 for news, anything
 * else for information), and loads further pages on demand.
 */
public class NewsActivity extends BaseActivity {

    int newsOrInfo;
    private NewsAdapter newsAdapter;
    List<News> newsList;
    private RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    INews newsApi;
    private int currentPage = 1;  // pages start on Page 1

    @Override
    public void onClick(View v){
        // Shows the numeric id of the clicked view.
        Toast.makeText(this, String.valueOf(v.getId()), Toast.LENGTH_SHORT).show();
    }

    /**
     * Relies on the newsApi created in loadFirstPage, and throws NullPointerException if called
     * before it. A non-empty page is appended, while an empty one calls
     * setMoreDataAvailable(false) instead.
     */
    private void loadNewsPage(int page) {
        newsAdapter.i(newsList.size() - 1);
        b_2<List<News>> call = null;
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
        call.A(new d_2<List<News>>() {
            @Override
            public void b(b_2<List<News>> call, t_2<List<News>> response) {
                if (response.f()) {
                    List<News> list = response.a();
                    if (list.size() > 0) {
                        // Appends to the same list object the adapter was given in onStart.
                        newsList.addAll(list);
                    }
                    else {
                        newsAdapter.setMoreDataAvailable(false);
                    }
                    newsAdapter.v();
                    progressBar.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void a(b_2<List<News>> call, Throwable t) {
                // Failures are ignored
            }
        });
    }

    /**
     * Creates newsApi, which loadNewsPage reuses for later pages.
     */
    private void loadFirstPage() {
        new RetrofitManager(localizedContext);
        newsApi = RetrofitManager.createRetrofit().b(INews.class);
        //Retrieve news
        b_2<List<News>> call = null;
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
        call.A(new d_2<List<News>>() {
            @Override
            public void b(b_2<List<News>> call, t_2<List<News>> response) {
                // If no problem occurs
                if (response.f()) {
                    // Clearing first keeps a repeated onStart from adding the first page twice.
                    newsList.clear();
                    newsList.addAll(response.a());
                    progressBar.setVisibility(View.INVISIBLE);
                    newsAdapter.v();
                }
            }

            @Override
            public void a(b_2<List<News>> call, Throwable t) {
                // Failures are ignored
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
        String title = newsOrInfo == 0 ? localizedContext.getResources().getString(R.string.newstString) : localizedContext.getResources().getString(R.string.usefulString);

        // Setup toolbar
        setupToolbar(title);

        // Empty list to avoid NullPointerException
        newsList = new ArrayList<>();


        recyclerView = (RecyclerView) findViewById(R.id.rwNewsList);

        layoutManager = new LinearLayoutManager(getApplicationContext()) {
            @Override
            public boolean l() {
                return false; // scrolling disabled
            }
        };

        //adding layout manager to the recycler view
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.h(
                new DividerItemDecoration(this,
                        DividerItemDecoration.VERTICAL
                ));

        recyclerView.h(
                new DividerItemDecoration(localizedContext,
                        DividerItemDecoration.VERTICAL)
                {

                @Override public void g(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {

                }
            });

        // Report the screen view
        tracker.p("News");
        tracker.j(new e_2().a());
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Built in onStart, after onCreate has created newsList, so the adapter and this activity
        // share one list. A new adapter is built every time the activity starts.
        newsAdapter = new NewsAdapter(getApplicationContext(), newsList, new OnNewsClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Send title of clicked news
                preferences.editor.putString("news_title", newsList.get(position).getTitle());
                preferences.editor.putString("published", newsList.get(position).getPublished());
                preferences.editor.putString("news_short", newsList.get(position).getShortText());
                preferences.editor.putString("news_full", newsList.get(position).getFullText());
                // Serialize newsList and pass it on
                f_2 gson = new f_2();
                // The whole list is stored under dropdown_news alongside the clicked item's
                // fields.
                String stringDataLanguages = gson.r(newsList);
                preferences.editor.putString("dropdown_news", stringDataLanguages);
                // Commit and start activity
                preferences.editor.apply();
                startActivity(new Intent(NewsActivity.this, NewsSingleAcivity.class));
                // finish() closes this list, so it is not kept behind NewsSingleAcivity.
                finish();
            }
        });
        // Load the first page on start
        loadFirstPage();

        newsAdapter.setOnLoadMoreListener(new NewsAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Posting defers the load to a later turn of the main thread instead of running it
                // inside the adapter's callback.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Show progressbar and load new page
                        progressBar.setVisibility(View.VISIBLE);
                        // Incremented before loading. loadFirstPage always requests page 1, so
                        // later requests are pages 2, 3 and so on.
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
