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

/**
 * Fills three lists from a single getCovidLists response: stats, images and tips.
 */
public class CovidFragment extends Fragment{

    private RecyclerView covidStatesView;
    /**
     * Despite the field names, covidDistrictsView lists images and covidHistoryView lists tips.
     */
    private RecyclerView covidDistrictsView;
    private RecyclerView covidHistoryView;
    private RecyclerView.LayoutManager stateLayoutManager;
    private RecyclerView.LayoutManager districtLayoutManager;
    private RecyclerView.LayoutManager historyLayoutManager;
    private ICovid covidApi;
    private CovidStatsAdapter statesAdapter;
    private CovidImageAdapter districtsAdapter;
    private CovidTipAdapter historyAdapter;
    PreferencesHelper prefs;

    /**
     * Stays null until bindViews runs. Both scroll handlers assume it is set.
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
        covidStatesView = view.findViewById(R.id.recyclerView);
        covidDistrictsView = view.findViewById(R.id.recyclerView2);
        covidHistoryView = view.findViewById(R.id.recyclerView3);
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
        scrollView.fullScroll(View.FOCUS_UP);
    }

    /**
     * On scroll down button clicked
     *
     * @param view (Down Button)
     */
    private void scrollDown(View view) {
        // 130 is the value of View.FOCUS_DOWN, matching the FOCUS_UP passed in scrollUp.
        scrollView.fullScroll(130);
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
        // prefs must exist before the request below, which reads language and stateId from it.
        prefs=new PreferencesHelper(getContext());
        bindViews(covidView);


        RetrofitManager service = new RetrofitManager(getContext());
             covidApi =  RetrofitManager.createRetrofit().create(ICovid.class);


            // Falls back to "en-GB" and state 1 when nothing is stored.
            Call<CovidNews> callForListMore = covidApi.getCovidLists(prefs.sharedPreferences.getString("language", "en-GB"),prefs.sharedPreferences.getInt("stateId", 1));
            callForListMore.enqueue(new Callback<CovidNews>() {
                @Override
                public void onResponse(Call<CovidNews> call, Response<CovidNews> response) {

                        if(response.isSuccessful()) {
                            CovidNews list = response.body();
                            // With a null body, the three lists get no layout manager or adapter
                            // and stay empty.
                            if (list != null) {

                                stateLayoutManager = new LinearLayoutManager(getContext());
                                covidStatesView.setLayoutManager(stateLayoutManager);
                                statesAdapter = new CovidStatsAdapter(getContext(), list.getStats());
                                covidStatesView.setAdapter(statesAdapter);

                                districtLayoutManager = new LinearLayoutManager(getContext());
                                covidDistrictsView.setLayoutManager(districtLayoutManager);
                                districtsAdapter = new CovidImageAdapter(getActivity(), list.getImages());
                                covidDistrictsView.setAdapter(districtsAdapter);

                                historyLayoutManager = new LinearLayoutManager(getContext());
                                covidHistoryView.setLayoutManager(historyLayoutManager);
                                historyAdapter = new CovidTipAdapter(getActivity(), list.getTips());
                                covidHistoryView.setAdapter(historyAdapter);


                            }
                        }


                }

                // On failure nothing is shown, and all three lists stay empty.
                @Override
                public void onFailure(Call<CovidNews> call, Throwable t) {

                }
            });



        return covidView;
    }

}
