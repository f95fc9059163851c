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
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.prefs.PreferencesHelper;

import app.network.RetrofitManager;

import com.jalvebex.migrationapp.Interfaces.INews;
import com.jalvebex.migrationapp.MainActivityNew;
import com.jalvebex.migrationapp.R;

import app.ui.adapters.NewsAdapter2;

import app.listeners.OnNewsClickListener;

import app.model.ContentType;
import app.model.News;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists news page by page, reusing the useful-information layout with its own title. Page 1 loads
 * on view creation, and each load-more click requests the next page.
 */
public class NewsFragment2 extends Fragment implements OnNewsClickListener
{
    /**
     * Used when the system creates the fragment again; onCreate and onCreateView restore the rest.
     */
    public NewsFragment2() {
        this.items = new ArrayList<>();
    }

    /**
     * items starts empty and is the list shared with the adapter. query is stored for fetchNews,
     * and kept in the arguments for a fragment created again.
     */
    public NewsFragment2(MainActivityNew activity, String query) {
        this.activity = activity;
        this.query = query;
        this.items = new ArrayList<>();
        Bundle args = new Bundle();
        args.putString("query", query);
        setArguments(args);
    }

    /**
     * Loads the next page of news.
     */
    private void loadNextPage() {
        // The counter advances before the request, so the first click requests page 2. A failed
        // request steps it back.
        page++;
        fetchNews(page, query);
    }

    /**
     * Click handler of the load-more button; loads the next page.
     */
    private void onLoadMoreClick(View v) {
        // Load the next page on the UI thread:
        recyclerView.post(this::loadNextPage);
    }

    /**
     * Hands the news content type to the activity.
     */
    private void onSearchClick(View v) {
        activity.showSearch(ContentType.NEWS);
    }
    private void fetchNews(int page, String query) {
        // index is the position of the last current entry, or -1 while the list is empty.
        int index = items.size() - 1;
        adapter.notifyItemRemoved(index);

        // Later pages use the same state as page 1: the stored "stateId", else activity.stateId.
        newsService.getNews(
                activity.languagePosition,
                prefs.sharedPreferences.getInt("stateId", activity.stateId),
                activity.nationalityId,
                page
        ).enqueue(new Callback<>() {
            @Override
            public void onResponse(Call<List<News>> call, Response<List<News>> response) {
                if (response.isSuccessful()) {
                    List<News> fetchedItems = response.body();
                    // An empty page ends paging: the button is hidden and nothing here shows it
                    // again.
                    if (fetchedItems.size() > 0) {
                        items.addAll(fetchedItems);
                    } else {
                        loadMoreButton.setVisibility(View.INVISIBLE);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    onFailure(call, null);
                }
            }

            // A failed page, or one answered with an error status, leaves the list and the button
            // as they were and steps the page counter back, so the next click asks for it again.
            @Override
            public void onFailure(Call<List<News>> call, Throwable t) {
                NewsFragment2.this.page--;
                Toast.makeText(context,context.getResources().getString(R.string.something_went_wrong),Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shows the progress bar and loads the first page for the saved state.
     */
    private void loadInitialData(){
        page = 1;
        // Cleared when page 1 is asked for, so a repeated first-page load replaces the list rather
        // than append, and a later page that arrives before page 1 is kept.
        items.clear();
        // The bar is hidden in onResponse, successful or not, and in onFailure.
        progressBar.setVisibility(View.VISIBLE);
        // The instance is discarded. It is constructed with the context before createRetrofit is
        // called.
        new RetrofitManager(context);
        // fetchNews relies on newsService being assigned here first.
        newsService = RetrofitManager.createRetrofit().create(INews.class);
        // A stored "stateId" wins over activity.stateId, which is only the fallback.
        int localStateId = prefs.sharedPreferences.getInt("stateId", activity.stateId);

        // Execute the API call asynchronously
        newsService.getNews(activity.languagePosition, localStateId,activity.nationalityId,  1).enqueue(new Callback<List<News>>() {
            @Override
            public void onResponse(Call<List<News>> call, Response<List<News>> response) {
                if (response.isSuccessful()) {
                    // Page 1 goes before any later page that arrived first.
                    items.addAll(0, response.body());
                    adapter.notifyDataSetChanged();
                }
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
        activity.showNewsDetail(String.valueOf(items.get(position).getNewsId()));
    }

    public PreferencesHelper prefs;

    INews newsService;
    List<News> items;

    private NewsAdapter2 adapter;

    private RecyclerView recyclerView;
    private MainActivityNew activity;
    private String query;

    Context context;

    Button loadMoreButton;
    Button searchButton;
    private int page = 1;
    ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // prefs and context must be set before onCreateView, which uses context for the title and
        // loadInitialData.
        prefs = new PreferencesHelper(getContext());
        context = getContext();
        query = getArguments().getString("query");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (MainActivityNew) requireActivity();
        // The useful-information layout is shared, so only the title text differs from that
        // screen.
        View root = inflater.inflate(R.layout.fragment_useful_info, container, false);


        TextView fragmentTitle = root.findViewById(R.id.txt_fragment_title);
        fragmentTitle.setText(context.getResources().getText(R.string.news));

        recyclerView = root.findViewById(R.id.rw_usefulinformation_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(root.getContext()));
        recyclerView.setItemAnimator(null);
        recyclerView.addItemDecoration(new DividerItemDecoration(root.getContext(), DividerItemDecoration.VERTICAL));

        // Find the "Load More" button in the layout and attach an onClick handler:
        loadMoreButton = root.findViewById(R.id.btn_load_more);
        loadMoreButton.setOnClickListener(v -> onLoadMoreClick(v));

        // Search button hands over to the activity:
        searchButton = root.findViewById(R.id.btn_search_news);
        searchButton.setOnClickListener(v -> onSearchClick(v));

        progressBar = root.findViewById(R.id.progress_bar);
        // The adapter must exist before loadInitialData, whose callbacks use it.
        adapter = new NewsAdapter2(getContext(), items, this);
        // Callbacks arrive later on the main thread, so setAdapter still runs before any response.
        loadInitialData();
        recyclerView.setAdapter(adapter);

        return root;
    }
}
