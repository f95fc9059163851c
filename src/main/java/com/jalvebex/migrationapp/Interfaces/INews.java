/*
 * Retrofit endpoints for news: a paged list, a single item, a paged information list and a search.
 */
package com.jalvebex.migrationapp.Interfaces;

import app.model.News;

import java.util.List;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface INews {
    /**
     * Paging uses the page query value alone, and the three headers scope results to language,
     * state and nationality.
     */
    @GET("api/News/AllNews")
    Call<List<News>> getNews(@Header("language_id") String languageId, @Header("state_id") int stateId, @Header("nationality_id") int nationalityId, @Query("page") int page);

    @GET("api/News/Single")
    Call<News> getSingleNews(@Header("language_id") String languageId, @Header("state_id") int stateId, @Header("nationality_id") int nationalityId, @Query("PK_News_ID") String PK_News_ID);

    @GET("api/News/UsefulInformation")
    Call<List<News>> getInformation(@Header("language_id") String languageId, @Header("state_id") int stateId, @Header("nationality_id") int nationalityId, @Query("page") int page);

    /**
     * Unlike the other three, search sends language and state as query parameters named lang and
     * stateID, sends no nationality, and adds search text and newsType.
     */
    @GET("api/News/SearchNews")
    Call<List<News>> getSearchNews(@Query("lang") String lang, @Query("stateID") int state,
                                   @Query("page") int page, @Query("search") String search, @Query("newsType") int newsType);
}
