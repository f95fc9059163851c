/*
 * Shows one news item fetched by its id: the title as HTML text, the body in a WebView and the
 * reformatted publication date, with a progress bar while loading. The id comes from the
 * constructor or, when the fragment is created again, from the arguments read in onCreate.
 * onCreateView binds the views, takes the hosting MainActivityNew and calls loadNews. Its success
 * callback stores the response fields and calls showNews, which wraps the body into a full HTML
 * page. Other buttons scroll to top or bottom, go back, or open a share chooser with fixed text.
 */
package app.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.prefs.PreferencesHelper;

import app.network.RetrofitManager;

import app.model.News;

import app.util.DateUtils;

import com.jalvebex.migrationapp.Interfaces.INews;
import com.jalvebex.migrationapp.MainActivityNew;
import com.jalvebex.migrationapp.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsDetailFragment extends Fragment {

    TextView titleView, dateView, previewView;
    WebView webView;
    Button shareButton,searchButton;
    private ScrollView scrollView;
    private String newsId;
    /**
     * Set by the constructor and again in onCreateView from requireActivity(), so a fragment
     * created again also has it before loadNews reads its fields.
     */
    private MainActivityNew activity;
    /**
     * Written by the success callback in loadNews before showNews reads them; preview holds the
     * response title and is what previewView shows.
     */
    String preview,newsTitle,body,date;
    ProgressBar progressBar;
    public PreferencesHelper prefs;
    /**
     * Set in onCreate; the RetrofitManager and the error toasts use it.
     */
    Context context;

    /**
     * Used when the system creates the fragment again; onCreate and onCreateView restore the rest.
     */
    public NewsDetailFragment() {
    }

    /**
     * Both arguments are kept as given, newsId also in the arguments for a fragment created again.
     * With a null newsId, loadNews sends no request and the screen stays empty.
     */
    public NewsDetailFragment(MainActivityNew activity, String newsId) {
        this.activity = activity;
        this.newsId = newsId;
        Bundle args = new Bundle();
        args.putString("newsId", newsId);
        setArguments(args);
    }

    private void scrollUp(View view) {
        // fullScroll jumps to the top of the content in one step.
        scrollView.fullScroll(ScrollView.FOCUS_UP);
    }

    private void scrollDown(View view) {
        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
    }

    /**
     * Must run only after onCreateView has bound the views, because it writes to previewView, webView,
     * dateView and progressBar.
     */
    private void showNews() {
        // Html.fromHtml renders tags in the title, so "<b>Update</b>" shows bold.
        previewView.setText(Html.fromHtml(preview));
        if (body != null) {
            // Overview mode with a wide viewport fits the page to the screen width, and
            // SINGLE_COLUMN reflows the text into one column.
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            webView.getSettings().setBuiltInZoomControls(false);
            webView.setVerticalScrollBarEnabled(false);
            // JavaScript runs in the page, including the iframes built from embed markers below.
            webView.getSettings().setJavaScriptEnabled(true);

            String bodyHtml = body.replace("[embed]","<iframe width=\"10%\" height=\"30px\" src=\"")
                    .replace("[/embed]", "?feature=oembed\" frameborder=\"0\" allowfullscreen></iframe>")
                    .replace("//www.youtube.com","https://youtube.com").replace("<pre","<div").replace("</pre","</div");

            // The viewport meta sets the device width; the CSS forces justified text and scales
            // images to full width with auto height, keeping their aspect ratio.
            String html=  new StringBuffer().append("<html>").append("<head>")
                    .append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\">")
                    .append("<style type=\"text/css\">body { display: block !important; }")
                    .append("body, p, div, span, pre { text-align: justify !important;}")
                    .append("img { width: 100% !important; height: auto !important; }</style>")
                    .append("</head>").append("<body>")
                    .append("<div>")
                    .append(bodyHtml)
                    .append("</div>").append("</body>").append("</html>").toString();
            webView.loadDataWithBaseURL(null,html,"text/html; charset=utf-8","UTF-8",null);
        }else {
            // With no body an empty page is loaded; the title and date are still set.
            webView.loadData( "<html><head>" +
                    "<style type=\"text/css\"></style>" +
                    "</head><body></body></html>", "text/html; charset=utf-8", "UTF-8");
        }
        // The date string from the response is shown after DateUtils.reformatDateTime.
        dateView.setText(DateUtils.reformatDateTime(date));
        // The error branches in loadNews hide the progress bar too, after their toast.
        progressBar.setVisibility(View.INVISIBLE);
    }

    private void loadNews(){
        // With a null id no request is sent and the progress bar stays as the layout sets it.
        if(newsId!= null) {

            // Stays visible until one of the callbacks hides it.
            progressBar.setVisibility(View.VISIBLE);

            new RetrofitManager(context);
            INews newsManager = RetrofitManager.createRetrofit().create(INews.class);



            // languagePosition, stateId and nationalityId come from the activity, which
            // onCreateView sets before calling this method.
            Call<News> call = newsManager.getSingleNews(activity.languagePosition,activity.stateId, activity.nationalityId,newsId);

            call.enqueue(new Callback<News>() {
                @Override
                public void onResponse(Call<News> call, Response<News> response) {
                    if (response.isSuccessful()) {
                        preview = response.body().getTitle();
                        newsTitle = response.body().getIntroductoryText();
                        body=response.body().getMore();
                        date=response.body().getPublicationDate();


                        showNews();

                    }
                    else {
                        // The toasts use context, which is set in onCreate.
                        Toast.makeText(context,context.getResources().getString(R.string.something_went_wrong),Toast.LENGTH_SHORT).show();
                        progressBar.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void onFailure(Call<News> call, Throwable t) {
                    // On a network failure the toast is shown and the bar hidden; the views keep
                    // their empty content.
                    Toast.makeText(context,context.getResources().getString(R.string.something_went_wrong),Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.INVISIBLE);

                }
            });
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = new PreferencesHelper(getContext());
        context = getContext();
        // The arguments bundle is set by the two-argument constructor and kept with the fragment,
        // so the id survives the fragment being created again.
        newsId = getArguments().getString("newsId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // The host must be a MainActivityNew, or the cast throws ClassCastException.
        activity = (MainActivityNew) requireActivity();
        View rootview = inflater.inflate(R.layout.fragment_single_news, container, false);

        // Bind views
        titleView = rootview.findViewById(R.id.txt_news_title);
        previewView = rootview.findViewById(R.id.txt_news_preview);
        webView = rootview.findViewById(R.id.webview_news);
        dateView = rootview.findViewById(R.id.txt_news_date);
        searchButton = rootview.findViewById(R.id.btn_search_news);
        scrollView = rootview.findViewById(R.id.scroll_view);
        shareButton = rootview.findViewById(R.id.btnShare);
        progressBar = rootview.findViewById(R.id.progress_bar);


        // Load news
        loadNews();

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // popBackStack is asynchronous; the previous entry comes back once the fragment
                // manager runs the pop.
                getFragmentManager().popBackStack();
            }
        });

        // On share button clicked
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try
                {
                    // A plain-text send intent with a fixed subject and message; no news content
                    // or link is added.
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Support For Migrants");
                    String shareMessage= "\nLet me recommend you this application\n\n";

                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                    // The chooser lets the user pick the target app; if starting it throws, the
                    // exception is caught and the screen stays as it is.
                    NewsDetailFragment.this.startActivity(Intent.createChooser(shareIntent, "Share"));
                }
                catch(Exception e)
                {
                }
            }

        });

        // On scroll up button clicked
        rootview.findViewById(R.id.btn_up).setOnClickListener(this::scrollUp);

        // On scroll down button clicked
        rootview.findViewById(R.id.btn_down).setOnClickListener(this::scrollDown);


        return rootview;
    }


}
