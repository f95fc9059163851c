package app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.prefs.PreferencesHelper;

import app.network.RetrofitManager;

import app.model.ContentType;
import app.model.News;

import app.ui.adapters.NewsAdapter2;

import com.jalvebex.migrationapp.Interfaces.INews;
import com.jalvebex.migrationapp.MainActivityNew;
import com.jalvebex.migrationapp.R;

import app.listeners.OnNewsClickListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * A news list first filled by a search for query, then extended page by page with load more.
 * Tapping an item opens its detail by its news id.
 */
public class UsefulInfoFragment extends Fragment implements OnNewsClickListener {

    Button loadMoreButton,searchButton;
    private RecyclerView newsList;
    private NewsAdapter2 newsAdapter;
    INews newsApi;
    /**
     * Starts at 1 to match the page-1 search. loadNextPage pre-increments, so the first press
     * fetches page 2.
     */
    private int page = 1;
    public PreferencesHelper prefs;
    private String query;
    private MainActivityNew activity;
    List<News> newsItems;
    ProgressBar progressBar;
    PreferencesHelper statePrefs;



    /**
     * Used when the system creates the fragment again; onCreate and onCreateView restore the rest.
     */
    public UsefulInfoFragment() {
        newsItems = new ArrayList<>();
    }

    public UsefulInfoFragment(MainActivityNew activity, String query) {
        this.activity = activity;
        this.query = query;
        // Created once and shared with the adapter. It is changed only in place (clear, addAll),
        // so the adapter keeps seeing the same list.
        newsItems = new ArrayList<>();
        // query is also kept in the arguments, for a fragment created again.
        Bundle args = new Bundle();
        args.putString("query", query);
        setArguments(args);
    }

    Context context;

    private void loadNextPage() {
        fetchNews(++page, query);
    }

    private void onLoadMore(View view) {
        // Posting defers the load until the current click has finished.
        newsList.post(this::loadNextPage);
    }

    private void openSearch(View view) {
        activity.showSearch(ContentType.USEFUL_INFORMATIONS);
    }


    @Override
    public void onItemClick(View view, int position) {
        activity.showNewsDetail(String.valueOf(newsItems.get(position).getNewsId()));
    }

    /**
     * Relies on newsApi set in searchNews, so searchNews must have run first. The page parameter
     * shadows the field.
     */
    private void fetchNews(int page, String query) {
        newsAdapter.notifyItemRemoved(newsItems.size() - 1);

        newsApi.getSearchNews("en-GB", statePrefs.sharedPreferences.getInt("stateId", 1), page, query, 4).enqueue(new Callback<List<News>>() {
            @Override
            public void onResponse(Call<List<News>> call, Response<List<News>> response) {
                if (response.isSuccessful()) {
                    List<News> newsList =response.body();
                    // A non-empty page is appended. An empty page hides load more, since nothing
                    // follows.
                    if(newsList.size() > 0) {
                        newsItems.addAll(newsList);
                    }else {
                        loadMoreButton.setVisibility(View.INVISIBLE);
                    }
                    newsAdapter.notifyDataSetChanged();

                } else {
                    onFailure(call, null);
                }

            }

            // A failed page, or one answered with an error status, steps the counter back, so the
            // next press asks for it again.
            @Override
            public void onFailure(Call<List<News>> call, Throwable t) {
                UsefulInfoFragment.this.page--;
                Toast.makeText(context,context.getResources().getString(R.string.something_went_wrong),Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Loads news items
     */
    private void searchNews() {
        page = 1;
        progressBar.setVisibility(View.VISIBLE);
        // Clearing first makes a search replace the list rather than add to it; a later page that
        // arrives before page 1 is kept.
        newsItems.clear();
        new RetrofitManager(context);
        newsApi = RetrofitManager.createRetrofit().create(INews.class);
        // The language is fixed to "en-GB" here, as for later pages. stateId comes from statePrefs and
        // defaults to 1.
        Call<List<News>> callForSearch = newsApi.getSearchNews("en-GB", statePrefs.sharedPreferences.getInt("stateId", 1), 1,query,4);

        callForSearch.enqueue(new Callback<List<News>>() {
            @Override
            public void onResponse(Call<List<News>> call, Response<List<News>> response) {
                if (response.isSuccessful()) {
                    // Page 1 goes before any later page that arrived first.
                    newsItems.addAll(0, response.body());
                    newsAdapter.notifyDataSetChanged();

                }
                // Hidden whatever response.isSuccessful() returns, and by the failure callback.
                progressBar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onFailure(Call<List<News>> call, Throwable t) {
                progressBar.setVisibility(View.INVISIBLE);
                Toast.makeText(context,context.getResources().getString(R.string.something_went_wrong),Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = new PreferencesHelper(getContext());
        context = getContext();
        query = getArguments().getString("query");


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (MainActivityNew) requireActivity();

        View rootview = inflater.inflate(R.layout.fragment_useful_info, container, false);

        // statePrefs must exist before searchNews runs below.
        statePrefs = new PreferencesHelper(getContext());
        TextView title = rootview.findViewById(R.id.txt_fragment_title);
        // context comes from onCreate, so onCreate must run before this.
        title.setText(context.getResources().getText(R.string.news));
        newsList = rootview.findViewById(R.id.rw_usefulinformation_list);
        newsList.setLayoutManager(new LinearLayoutManager(rootview.getContext()));
        newsList.setItemAnimator(null);
        newsList.addItemDecoration(new androidx.recyclerview.widget.DividerItemDecoration(rootview.getContext(), LinearLayoutManager.VERTICAL));


        // On load more button clicked
        loadMoreButton = rootview.findViewById(R.id.btn_load_more);
        loadMoreButton.setOnClickListener(this::onLoadMore);
        searchButton = rootview.findViewById(R.id.btn_search_news);
        searchButton.setOnClickListener(this::openSearch);
        progressBar = rootview.findViewById(R.id.progress_bar);

        // The adapter must exist before searchNews, because its callback refreshes it.
        newsAdapter = new NewsAdapter2(getContext(), newsItems, this);
        searchNews();
        newsList.setAdapter(newsAdapter);



        return rootview;
    }

}
