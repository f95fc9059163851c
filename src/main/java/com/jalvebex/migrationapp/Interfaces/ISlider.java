package com.jalvebex.migrationapp.Interfaces;

import java.util.List;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

/**
 * Reads slider items by language header; Retrofit omits the Boolean query when it is null, and the
 * leading slash roots the path at the host.
 */
public interface ISlider {
    @GET("/api/News/SliderMobile")
    Call<List<Object>> getSlider(@Header("language_id") String languageId, @Query("isForMobile") Boolean isForMobile);
}
