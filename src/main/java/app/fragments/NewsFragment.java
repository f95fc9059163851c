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

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.OnNewsClickListener;
import app.model.ContentType;
import app.model.News;
import app.network.RetrofitManager;
import app.prefs.PreferencesHelper;
import app.ui.adapters.NewsAdapter2;

import com.jalvebex.migrationapp.Interfaces.INews;
import com.jalvebex.migrationapp.MainActivityNew;
import com.jalvebex.migrationapp.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Shows the news list for the given query: first a search result, then further pages appended by
 * the load-more button. The news list is shared with the adapter, so it is changed in place and
 * then adapter.notifyDataSetChanged() is called.
 */
public class NewsFragment extends Fragment implements OnNewsClickListener {
    private RecyclerView recyclerView;
    private NewsAdapter2 adapter;
    private MainActivityNew activity;
    private String query;
    /**
     * Page 1 is the initial search. loadNextPage increments before fetching, so the first
     * load-more asks for page 2.
     */
    private int page = 1;
    Button loadMoreButton;
    List<News> news;
    Button searchButton;
    ProgressBar progressBar;
    PreferencesHelper settings;
    public PreferencesHelper preferences;
    INews newsApi;
    Context context;


    /**
     * Used when the system creates the fragment again; onCreate and onCreateView restore the rest.
     */
    public NewsFragment() {
        news = new ArrayList<>();
    }

    public NewsFragment(MainActivityNew activity, String query) {
        this.activity = activity;
        this.query = query;
        news = new ArrayList<>();
        // query is also kept in the arguments, for a fragment created again.
        Bundle args = new Bundle();
        args.putString("query", query);
        setArguments(args);
    }

    private void loadNextPage() {
        page++;
        loadNews(page, query);
    }

    private void onLoadMoreClick(View view) {
        // Posted to the view's queue so the load runs after the click handling returns.
        recyclerView.post(() -> loadNextPage());
    }

    private void onSearchClick(View view) {
        activity.showSearch(ContentType.NEWS);
    }

    private void loadNews(int page, String query) {
        // The last row is removed before the next page is requested. With an empty list the index
        // passed is -1.
        adapter.notifyItemRemoved(news.size() - 1);
        // newsApi is only assigned in loadSearchResults, so load-more relies on the initial search
        // from onCreateView having run first.
        newsApi.getSearchNews("en-GB", settings.sharedPreferences.getInt("stateId", 1), page, query, 5).enqueue(new Callback<List<News>>() {
            @Override
            public void onResponse(Call<List<News>> call, Response<List<News>> response) {
                if (response.isSuccessful()) {
                    List<News> newsItems = response.body();
                    // An empty page means there is nothing more to load. INVISIBLE hides the
                    // button but keeps its layout space.
                    if (newsItems.size() > 0) {
                        news.addAll(newsItems);
                    } else {
                        loadMoreButton.setVisibility(View.INVISIBLE);
                    }
                    // Refresh runs in both branches so the removed row is reflected even when
                    // nothing is appended.
                    adapter.notifyDataSetChanged();
                } else {
                    onFailure(call, null);
                }
            }

            // A failed page, or one answered with an error status, steps the counter back, so the
            // next click asks for it again.
            @Override
            public void onFailure(Call<List<News>> call, Throwable t) {
                NewsFragment.this.page--;
                Toast.makeText(context,context.getResources().getString(R.string.something_went_wrong),Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void loadSearchResults() {
        page = 1;
        progressBar.setVisibility(View.VISIBLE);
        // Search results replace the list rather than extend it; a later page that arrives before
        // page 1 is kept.
        news.clear();
        new RetrofitManager(context);
        Retrofit retrofit = RetrofitManager.createRetrofit();
        newsApi = retrofit.create(INews.class);
        // The language is fixed to en-GB here. stateId falls back to 1 when it was never stored.
        newsApi.getSearchNews("en-GB",settings.sharedPreferences.getInt("stateId", 1),1, query, 5).enqueue(new Callback<List<News>>() {
            @Override
            public void onResponse(Call<List<News>> call, Response<List<News>> response) {
                if (response.isSuccessful()) {
                    // Page 1 goes before any later page that arrived first.
                    news.addAll(0, response.body());
                    adapter.notifyDataSetChanged();
                }
                // The spinner hides after any server response, and on a network failure in
                // onFailure.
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
    public void onItemClick(View view, int position) {
        activity.showNewsDetail(String.valueOf(news.get(position).getNewsId()));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = new PreferencesHelper(getContext());
        // Captured here because onCreateView reads resources through it.
        context = getContext();
        query = getArguments().getString("query");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (MainActivityNew) requireActivity();
        View view = inflater.inflate(R.layout.fragment_useful_info, container, false);
        settings = new PreferencesHelper(getContext());
        TextView fragmentTitle = view.findViewById(R.id.txt_fragment_title);
        fragmentTitle.setText(context.getResources().getText(R.string.news));
        recyclerView = view.findViewById(R.id.rw_usefulinformation_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        recyclerView.setItemAnimator(null);
        RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(view.getContext(), DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(itemDecoration);
        loadMoreButton = view.findViewById(R.id.btn_load_more);
        loadMoreButton.setOnClickListener(v -> onLoadMoreClick(v));
        searchButton = view.findViewById(R.id.btn_search_news);
        searchButton.setOnClickListener(v -> onSearchClick(v));
        progressBar = view.findViewById(R.id.progress_bar);
        adapter = new NewsAdapter2(getContext(), news, this);
        // The adapter must exist before the search starts, because the search callback calls
        // adapter.notifyDataSetChanged(). It is attached to the RecyclerView just after.
        loadSearchResults();
        recyclerView.setAdapter(adapter);
        return view;
    }
}
