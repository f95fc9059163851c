package app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import preferences.PreferencesHelper;

import app.network.RetrofitManager;

import app.ui.adapters.CovidImageAdapter;
import app.ui.adapters.CovidStatsAdapter;
import app.ui.adapters.CovidTipAdapter;

import com.jalvebex.migrationapp.Interfaces.ICovid;
import com.jalvebex.migrationapp.R;

import covid.CovidNews;

import x8.b_2;
import x8.d_2;
import x8.t_2;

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
    private RecyclerView.o_2 stateLayoutManager;
    private RecyclerView.o_2 districtLayoutManager;
    private RecyclerView.o_2 historyLayoutManager;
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
        scrollView.u(View.FOCUS_UP);
    }

    /**
     * On scroll down button clicked
     *
     * @param view (Down Button)
     */
    private void scrollDown(View view) {
        // 130 is the value of View.FOCUS_DOWN, matching the FOCUS_UP passed in scrollUp.
        scrollView.u(130);
    }

    @Override
    public void T0(View view, Bundle savedInstanceState) {
        super.T0(view, savedInstanceState);
    }

    @Override
    public void u0(Bundle savedInstanceState) {
        super.u0(savedInstanceState);

    }

    @Override
    public View y0(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState)
    {
        View covidView = inflater.inflate(R.layout.fragment_covid, container, false);
        // prefs must exist before the request below, which reads language and stateId from it.
        prefs=new PreferencesHelper(w());
        bindViews(covidView);


        RetrofitManager service = new RetrofitManager(w());
             covidApi =  RetrofitManager.createRetrofit().b(ICovid.class);


            // Falls back to "en-GB" and state 1 when nothing is stored.
            b_2<CovidNews> callForListMore = covidApi.getCovidLists(prefs.sharedPreferences.getString("language", "en-GB"),prefs.sharedPreferences.getInt("stateId", 1));
            callForListMore.A(new d_2<CovidNews>() {
                @Override
                public void b(b_2<CovidNews> call, t_2<CovidNews> response) {

                        if(response.f()) {
                            CovidNews list = response.a();
                            // With a null body, the three lists get no layout manager or adapter
                            // and stay empty.
                            if (list != null) {

                                stateLayoutManager = new LinearLayoutManager(w());
                                covidStatesView.setLayoutManager(stateLayoutManager);
                                statesAdapter = new CovidStatsAdapter(w(), list.getStats());
                                covidStatesView.setAdapter(statesAdapter);

                                districtLayoutManager = new LinearLayoutManager(w());
                                covidDistrictsView.setLayoutManager(districtLayoutManager);
                                districtsAdapter = new CovidImageAdapter(p(), list.getImages());
                                covidDistrictsView.setAdapter(districtsAdapter);

                                historyLayoutManager = new LinearLayoutManager(w());
                                covidHistoryView.setLayoutManager(historyLayoutManager);
                                historyAdapter = new CovidTipAdapter(p(), list.getTips());
                                covidHistoryView.setAdapter(historyAdapter);


                            }
                        }


                }

                // On failure nothing is shown, and all three lists stay empty.
                @Override
                public void a(b_2<CovidNews> call, Throwable t) {

                }
            });



        return covidView;
    }

}
