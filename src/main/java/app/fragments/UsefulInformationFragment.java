package app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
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
 * Lists useful-information entries page by page. Page 1 is loaded when the view is created, and
 * each load-more click requests the next page number.
 */
public class UsefulInformationFragment extends Fragment implements OnNewsClickListener
{
    /**
     * Used when the system creates the fragment again; onCreateView takes the activity from the host.
     */
    public UsefulInformationFragment() {
        this.items = new ArrayList<>();
    }

    /**
     * The activity supplies the language, state and nationality for every request. items starts
     * empty and is the same list the adapter is given later, so responses only need to mutate it.
     */
    public UsefulInformationFragment(MainActivityNew activity) {
        this.activity = activity;
        this.items = new ArrayList<>();
    }

    /**
     * Loads the next page of information.
     */
    private void loadNextPage() {
        // The counter advances before the request, so the first click after the initial load asks
        // for page 2. A failed request steps it back.
        page++;
        fetchInformation(page);
    }

    /**
     * Click handler of the load-more button; loads the next page.
     */
    private void onLoadMoreClick(View v) {
        // Load the next page on the UI thread:
        recyclerView.post(this::loadNextPage);
    }

    /**
     * Hands the useful-information content type to the activity.
     */
    private void onSearchClick(View v) {
        activity.showSearch(ContentType.USEFUL_INFORMATIONS);
    }
    private void fetchInformation(int page) {
        // index is the position of the last current entry, or -1 while the list is still empty.
        int index = items.size() - 1;
        adapter.notifyItemRemoved(index);

        // Later pages are requested with the same state as page 1: the stored "stateId", else
        // activity.stateId.
        newsService.getInformation(
                activity.languagePosition,
                prefs.sharedPreferences.getInt("stateId", activity.stateId),
                activity.nationalityId,
                page
        ).enqueue(new Callback<>() {
            @Override
            public void onResponse(Call<List<News>> call, Response<List<News>> response) {
                if (response.isSuccessful()) {
                    List<News> fetchedItems = response.body();
                    // An empty page ends paging: the button is hidden and nothing in this class
                    // shows it again.
                    if (fetchedItems.size() > 0) {
                        items.addAll(fetchedItems);
                    } else {
                        // INVISIBLE keeps the button's space in the layout, so the list does not
                        // shift.
                        loadMoreButton.setVisibility(View.INVISIBLE);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    onFailure(call, null);
                }
            }

            // A failed page, or one answered with an error status, leaves the list and the button
            // unchanged and steps the page counter back, so the next click asks for it again.
            @Override
            public void onFailure(Call<List<News>> call, Throwable t) {
                UsefulInformationFragment.this.page--;
                Toast.makeText(context,context.getResources().getString(R.string.something_went_wrong),Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shows the progress bar and loads the first page for the saved state.
     */
    private void loadInitialData(){
        page = 1;
        // Cleared when page 1 is asked for, so a repeated first-page load replaces the list instead
        // of appending to it, and a later page that arrives before page 1 is kept.
        items.clear();
        // The bar is hidden again in onResponse, whether or not the response succeeded, and in
        // onFailure.
        progressBar.setVisibility(View.VISIBLE);
        // The instance is not kept. It is constructed with the context before createRetrofit is
        // called.
        new RetrofitManager(context);
        // newsService is first assigned here, so fetchInformation relies on this method having run
        // first.
        newsService = RetrofitManager.createRetrofit().create(INews.class);
        // A stored "stateId" takes precedence; activity.stateId is only the default when the key
        // is absent.
        int localStateId = prefs.sharedPreferences.getInt("stateId", activity.stateId);

        // Execute the API call asynchronously
        newsService.getInformation(activity.languagePosition, localStateId,activity.nationalityId,  1).enqueue(new Callback<List<News>>() {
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

    Context context;

    Button loadMoreButton;
    Button searchButton;
    private int page = 1;
    ProgressBar progressBar;
    int newsOrInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreateView reads prefs and loadInitialData passes context, so both must be set before
        // the view is created.
        prefs = new PreferencesHelper(getContext());
        context = getContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (MainActivityNew) requireActivity();
        View root = inflater.inflate(R.layout.fragment_useful_info, container, false);

        recyclerView = root.findViewById(R.id.rw_usefulinformation_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(root.getContext()));
        // With no item animator, list changes appear without animation.
        recyclerView.setItemAnimator(null);
        recyclerView.addItemDecoration(new DividerItemDecoration(root.getContext(), DividerItemDecoration.VERTICAL));

        // Find the "Load More" button in the layout and attach an onClick handler:
        loadMoreButton = root.findViewById(R.id.btn_load_more);
        loadMoreButton.setOnClickListener(v -> onLoadMoreClick(v));

        progressBar = root.findViewById(R.id.progress_bar);

        newsOrInfo = prefs.sharedPreferences.getInt("news_or_inf", 0);

        // The adapter must exist before loadInitialData, because its callbacks use it.
        adapter = new NewsAdapter2(getContext(), items, this);
        // Retrofit delivers enqueue callbacks later on the main thread, so the adapter is attached
        // before any response arrives.
        loadInitialData();
        recyclerView.setAdapter(adapter);

        // Search button hands over to the activity:
        searchButton = root.findViewById(R.id.btn_search_news);
        searchButton.setOnClickListener(v -> onSearchClick(v));

        return root;
    }
}
