/*
 * Support service endpoints that list categories and the services for one category id, both scoped
 * by the three language, state and nationality headers.
 */
package com.jalvebex.migrationapp.Interfaces;

import app.model.Category;
import app.model.ServiceDetail;

import java.util.ArrayList;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface ISupportServices {

    /**
     * The category id is a long here, and the path starts with a slash, so it is resolved from the
     * host root.
     */
    @GET("/api/SuportServices/All")
    Call<ArrayList<ServiceDetail>> getSupport(@Header("language_id") String languageId, @Header("state_id") int stateId, @Header("nationality_id") int nationalityId,
                                              @Query("categoryId") long categoryId);


    @GET("api/SuportServices/AllCategoryes")
    Call<ArrayList<Category>> getCategories(@Header("language_id") String languageId, @Header("state_id") int stateId, @Header("nationality_id") int nationalityId);
}
