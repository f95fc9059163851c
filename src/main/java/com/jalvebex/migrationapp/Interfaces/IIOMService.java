/*
 * One GET for the full list, filtered only by the language_id header, which returns untyped
 * objects.
 */
package com.jalvebex.migrationapp.Interfaces;

import java.util.ArrayList;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Header;

public interface IIOMService {
    @GET("api/IOMInfoes/GetAll")
    Call<ArrayList<Object>> getIOMService(@Header("language_id") String languageId);

}
