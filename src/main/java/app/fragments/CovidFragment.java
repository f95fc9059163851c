/*
 * Shows the statistics, images and tips of one COVID news response in three vertical lists inside
 * a scrolling page with up and down buttons. onCreateView inflates the layout and calls bindViews,
 * which looks up the lists and the scroll view and wires the buttons. It then sends one
 * asynchronous request with the language and stateId read from the shared preferences. Only a
 * successful answer with a body makes the callback give each list a LinearLayoutManager and an
 * adapter over the matching part of the response; until then the lists stay empty.
 */
package app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.prefs.PreferencesHelper;

import app.network.RetrofitManager;

import app.ui.adapters.CovidImageAdapter;
import app.ui.adapters.CovidStatsAdapter;
import app.ui.adapters.CovidTipAdapter;

import com.jalvebex.migrationapp.Interfaces.ICovid;
import com.jalvebex.migrationapp.R;

import covid.CovidNews;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CovidFragment extends Fragment{

    private RecyclerView covidStatsView;
    private RecyclerView covidImagesView;
    private RecyclerView covidTipsView;
    private RecyclerView.LayoutManager statsLayoutManager;
    private RecyclerView.LayoutManager imagesLayoutManager;
    private RecyclerView.LayoutManager tipsLayoutManager;
    private ICovid covidApi;
    private CovidStatsAdapter statsAdapter;
    private CovidImageAdapter imagesAdapter;
    private CovidTipAdapter tipsAdapter;
    PreferencesHelper prefs;

    /**
     * Set by bindViews. scrollUp and scrollDown use it, and their buttons are wired in the same
     * method right after, so it is never null when they run.
     */
    private NestedScrollView scrollView = null;


    public CovidFragment() {

    }

    /**
     * Bind the views
     *
     * @param view (The root view)
     */
    private void bindViews(View view) {
        scrollView = view.findViewById(R.id.scroll_view);
        covidStatsView = view.findViewById(R.id.recyclerView);
        covidImagesView = view.findViewById(R.id.recyclerView2);
        covidTipsView = view.findViewById(R.id.recyclerView3);
        // On scroll up button clicked
        view.findViewById(R.id.btn_up).setOnClickListener(this::scrollUp);

        // On scroll down button clicked
        view.findViewById(R.id.btn_down).setOnClickListener(this::scrollDown);
    }

    /**
     * On scroll up button clicked
     *
     * @param view (Up Button)
     */
    private void scrollUp(View view) {
        // fullScroll jumps to the very top of the content, not one page up.
        scrollView.fullScroll(View.FOCUS_UP);
    }

    /**
     * On scroll down button clicked
     *
     * @param view (Down Button)
     */
    private void scrollDown(View view) {
        // Jumps to the very bottom of the content in one step.
        scrollView.fullScroll(View.FOCUS_DOWN);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState)
    {
        View covidView = inflater.inflate(R.layout.fragment_covid, container, false);
        // Created before the request below because the request reads language and stateId from it.
        prefs=new PreferencesHelper(getContext());
        bindViews(covidView);


        // The constructed instance is not kept; the request goes through the static
        // createRetrofit() called on the next line.
        new RetrofitManager(getContext());
             covidApi =  RetrofitManager.createRetrofit().create(ICovid.class);


            // Without stored values the language is "en-GB" and stateId is 1. enqueue does not
            // block, so this method returns the view before any list is filled.
            Call<CovidNews> callForListMore = covidApi.getCovidLists(prefs.sharedPreferences.getString("language", "en-GB"),prefs.sharedPreferences.getInt("stateId", 1));
            callForListMore.enqueue(new Callback<CovidNews>() {
                @Override
                public void onResponse(Call<CovidNews> call, Response<CovidNews> response) {

                        if(response.isSuccessful()) {
                            CovidNews list = response.body();
                            // A successful answer with an empty body leaves all three lists
                            // without adapters.
                            if (list != null) {

                                // Each list gets its own LinearLayoutManager, since one layout
                                // manager can be attached to only one RecyclerView.
                                statsLayoutManager = new LinearLayoutManager(getContext());
                                covidStatsView.setLayoutManager(statsLayoutManager);
                                statsAdapter = new CovidStatsAdapter(getContext(), list.getStats());
                                covidStatsView.setAdapter(statsAdapter);

                                imagesLayoutManager = new LinearLayoutManager(getContext());
                                covidImagesView.setLayoutManager(imagesLayoutManager);
                                imagesAdapter = new CovidImageAdapter(getActivity(), list.getImages());
                                covidImagesView.setAdapter(imagesAdapter);

                                tipsLayoutManager = new LinearLayoutManager(getContext());
                                covidTipsView.setLayoutManager(tipsLayoutManager);
                                tipsAdapter = new CovidTipAdapter(getActivity(), list.getTips());
                                covidTipsView.setAdapter(tipsAdapter);


                            }
                        }


                }

                // After a failed request the lists keep no adapter and show nothing.
                @Override
                public void onFailure(Call<CovidNews> call, Throwable t) {

                }
            });



        // Returned at once; the lists fill later, when the callback runs.
        return covidView;
    }

}
