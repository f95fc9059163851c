/*
 * Retrofit GET returning CovidNews; language and state travel as query parameters here, not as
 * headers.
 */
package com.jalvebex.migrationapp.Interfaces;

import covid.CovidNews;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ICovid {

    @GET("api/SuportServices/GetCovidNews")
    Call<CovidNews> getCovidLists(@Query("lang") String lang, @Query("state") int state);
}
