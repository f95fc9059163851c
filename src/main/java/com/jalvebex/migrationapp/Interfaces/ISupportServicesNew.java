/*
 * Support service lookups keyed by query parameters instead of headers: a paged list, a search,
 * one category, and an unpaged list.
 */
package com.jalvebex.migrationapp.Interfaces;

import app.model.EmptyModel;
import app.model.ServiceEntry;

import java.util.ArrayList;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ISupportServicesNew {

    @GET("api/SuportServices/ServicesWithCategory")
    Call<ArrayList<EmptyModel>> getAllSupportServicesNew(@Query("lang") String lang, @Query("stateID") int stateID, @Query("page") int page);

    @GET("api/SuportServices/SearchServices")
    Call<ArrayList<EmptyModel>> getAllSupportServicesSearch(@Query("lang") String lang, @Query("stateID") int stateID, @Query("page") int page, @Query("search") String search);

    /**
     * Same path as getAllSupportServicesNew, but it adds PkCategoryID and parses into ServiceEntry
     * rather than EmptyModel, so the reply type depends on which method is called.
     */
    @GET("api/SuportServices/ServicesWithCategory")
    Call<ArrayList<ServiceEntry>> getSupportServicesNew(@Query("lang") String lang, @Query("stateID") int stateID, @Query("PkCategoryID") int categoryId,
                                                      @Query("page") int page);

    /**
     * The state parameter here is named state, not stateID as in the other three.
     */
    @GET("api/SuportServices/GetAllServices")
    Call<ArrayList<ServiceEntry>> getAllSupportServicesNoPagination(@Query("lang") String lang, @Query("state") int stateID);
}
