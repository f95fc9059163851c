/*
 * Shows one news or useful-info item: its title, its full HTML body, its publish date and a list
 * of child announcements. onStart picks the source. If neither the intent nor the shared
 * preferences carry an "id", the item is read from strings saved earlier in preferences. Otherwise
 * it is fetched from the server with Retrofit and marked as opened from a link. Both paths fill
 * the same fields and end in loadContent, which builds the web pages and the list adapter from
 * them. openedFromLink later decides where back navigation leads.
 */
package com.jalvebex.migrationapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.Announcement;
import app.model.News;
import app.network.RetrofitManager;
import app.ui.adapters.ChildDropdownAdapter;

import com.google.android.gms.analytics.HitBuilders;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalvebex.migrationapp.Interfaces.INews;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import java.util.List;

public class NewsSingleAcivity extends BaseActivity {


    TextView titleView;
    WebView shortWebView;
    WebView fullWebView;
    TextView publishDateView;
    String title;
    String shortText;
    String fullText;
    String publishDate;
    public RecyclerView recyclerView;
    private ChildDropdownAdapter adapter;
    private List<Announcement> newsList;
    RecyclerView.LayoutManager layoutManager;
    /**
     * Set to true only in the network branch of onStart; onBackPressed reads it.
     */
    Boolean openedFromLink = false;

    /**
     * Runs the default back handling first, then opens the welcome screen after a linked item or
     * the news list otherwise.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent;
        if (openedFromLink) {
            intent = new Intent(this, WelcomeActivity.class);
        } else {
            intent = new Intent(this, NewsActivity.class);
        }
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_single_layout);

        titleView = findViewById(R.id.txtNewsSingleTitle);
        shortWebView = findViewById(R.id.txtNewsSingleShort);
        fullWebView = findViewById(R.id.txtNewsSingleFullText);
        publishDateView = findViewById(R.id.txtNewsSinglePublishDate);
        recyclerView = findViewById(R.id.childRecyclerViewer);
        recyclerView.setHasFixedSize(true);

        // A stored "news_or_inf" of 0, or no value, selects the news title; any other value
        // selects the useful-info title.
        if (preferences.sharedPreferences.getInt("news_or_inf", 0) == 0) {
            setupToolbar(localizedContext.getResources().getString(R.string.newstString));
        } else {
            setupToolbar(localizedContext.getResources().getString(R.string.usefulString));
        }

        // The bar is hidden again at the end of onStart. In the network branch that happens right
        // after the request is queued, not when it completes.
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onStart() {
        super.onStart();

        Intent intent = getIntent();

        // The local branch needs both conditions: no "id" extra and no stored "id".
        if (!intent.hasExtra("id") && preferences.sharedPreferences.getString("id", null) == null) {
            title = preferences.sharedPreferences.getString("news_title", null);
            shortText = preferences.sharedPreferences.getString("news_short", null);
            fullText = preferences.sharedPreferences.getString("news_full", null);
            publishDate = preferences.sharedPreferences.getString("published", "");
            // Cuts the last three characters off the stored date, so a 19-character value keeps
            // its first 16. A missing or shorter date is shown as it is.
            if (publishDate.length() >= 3) {
                publishDate = publishDate.substring(0,publishDate.length()-3);
            }
            String dropText = preferences.sharedPreferences.getString("dropdown_news", "");
            if (dropText != "") {
                // The stored text is parsed as a JSON array of Announcement; when the branch is
                // skipped, newsList keeps its current value.
                newsList = new Gson().fromJson(dropText, new TypeToken<List<Announcement>>() {
                }.getType());
            }
            // loadContent builds the adapter and layout again, so this setup is replaced right
            // away.
            adapter = new ChildDropdownAdapter(getApplicationContext(), newsList);
            layoutManager = new CustomLinearLayoutManager(getApplicationContext());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL));
            recyclerView.setAdapter(adapter);

            // The screen-view hit uses the item title as the screen name and is sent only when a
            // title was stored.
            if(title!=null){
                tracker.setScreenName(title);
                tracker.send(new HitBuilders.ScreenViewBuilder().build());
            }

            loadContent();

        } else {
            String id;
            // Set before the request is sent, so back leads to the welcome screen even if the
            // fetch fails.
            openedFromLink = true;
            // An id in the intent takes precedence over the one stored in preferences.
            if (intent.hasExtra("id")) {
                id = intent.getStringExtra("id");
            } else
                id = preferences.sharedPreferences.getString("id", null);
            // The constructed instance is not kept; createRetrofit is called statically after it.
            new RetrofitManager(localizedContext);
            Retrofit retrofit = RetrofitManager.createRetrofit();
            INews getNewsService = retrofit.create(INews.class);
            // The request combines the base activity's language, state and nationality values with
            // the item id.
            Call<News> call = getNewsService.getSingleNews(languagePosition, stateId, nationalityId, id);
            call.enqueue(new Callback<News>() {
                @Override
                public void onResponse(Call<News> call, Response<News> response) {
                    if (response.isSuccessful()) {
                        // The response overwrites every content field before loadContent reads
                        // them.
                        title = response.body().getTitle();
                        shortText = response.body().getIntroductoryText();
                        fullText = response.body().getMore();
                        publishDate = response.body().getPublicationDate();
                        newsList = response.body().getDropDowns();
                        // The three-character trim is applied only to a date of three or more characters.
                        if(publishDate != null && publishDate.length() >= 3){
                            publishDate = publishDate.substring(0,publishDate.length()-3);
                        }
                        loadContent();
                    } else {
                        Toast.makeText(localizedContext, localizedContext.getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<News> call, Throwable t) {
                    Toast.makeText(localizedContext, localizedContext.getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    // After a failed fetch the user is sent to the main screen.
                    Intent intent = new Intent(localizedContext, MainActivity.class);
                    startActivity(intent);
                }
            });
            // The stored id is cleared as soon as the request is queued, so it causes one fetch
            // only. An intent extra still sends the fetch again on every onStart.
            preferences.editor.putString("id", null).apply();

        }
        fullWebView.getSettings().setJavaScriptEnabled(true);
        progressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Called from the local branch and from the Retrofit callback; it reads only the title,
     * shortText, fullText, publishDate and newsList fields.
     */
    private void loadContent() {
        String cssStyle = "<style type=\"text/css\"></style>";
        String cssStyleFull = "<style type=\"text/css\"></style>";
        // When shortText is present, the short view shows the title wrapped in a page; otherwise
        // it gets an empty page.
        if (shortText != null) {
            String head = "<html><head>" + cssStyle + "</head><body>";
            String end = "</body></html>";
            String html = head + title + end;
            shortWebView.loadData(html, "text/html; charset=utf-8", "UTF-8");
        } else {
            String head = "<html><head>" + cssStyle + "</head><body>";
            String end = "</body></html>";
            String html = head + end;
            shortWebView.loadData(html, "text/html; charset=utf-8", "UTF-8");
        }
        if (fullText != null) {
            fullWebView.getSettings().setLoadWithOverviewMode(true);
            fullWebView.getSettings().setUseWideViewPort(true);
            fullWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            fullWebView.getSettings().setBuiltInZoomControls(false);
            fullWebView.setVerticalScrollBarEnabled(false);
            fullWebView.getSettings().setJavaScriptEnabled(true);
            String myFullHtml = fullText;
            shortWebView.getWidth();
            // Turns "[embed]URL[/embed]" into an iframe. For example "[embed]A[/embed]" becomes an
            // iframe with src="A?feature=oembed" that is closed after the URL.
            myFullHtml = myFullHtml.replace("[embed]", "<iframe width=\"10%\" height=\"30px\" src=\"");
            String newCut = "?feature=oembed\" frameborder=\"0\" allowfullscreen></iframe>";
            myFullHtml = myFullHtml.replace("[/embed]", newCut);
            // Scheme-relative YouTube links get an explicit https scheme; links with a scheme stay.
            myFullHtml = myFullHtml.replaceAll("(?<!:)//www\\.youtube\\.com", "https://youtube.com");
            // Renames opening and closing pre tags to div, so "<pre class=x>" becomes "<div
            // class=x>" and "</pre>" becomes "</div>". The \b leaves tags such as "<prefix"
            // untouched.
            myFullHtml = myFullHtml.replaceAll("<(/?)pre\\b", "<$1div");
            String head = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\">";
            String end = "</div></body></html>";
            String cSS = "<style type=\"text/css\">" +
                    "body { display: block !important; }" +
                    "body, p, div, span, pre { text-align: justify !important;}" +
                    "img { width: 100% !important; height: auto !important; }" +
                    "</style>";

            // The body is wrapped in a div that the closing string ends.
            myFullHtml = head + cSS + "</head><body><div>" + myFullHtml + end;
            fullWebView.loadData(myFullHtml, "text/html; charset=utf-8", "UTF-8");
        } else {
            String head = "<html><head>" + cssStyleFull + "</head><body>";
            String end = "</body></html>";
            String html = head + end;
            fullWebView.loadData(html, "text/html; charset=utf-8", "UTF-8");
        }
        // The date is shown after the localized "published" label and a space.
        publishDateView.setText(getResources().getText(R.string.published) + " " + publishDate);

        // Rebuilt here so that a list fetched over the network is shown.
        adapter = new ChildDropdownAdapter(getApplicationContext(), newsList);
        layoutManager = new CustomLinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);
    }


}
