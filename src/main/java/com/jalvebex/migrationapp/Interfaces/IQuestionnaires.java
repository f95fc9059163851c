/*
 * Single GET that lists all questionnaires for the language, state and nationality headers, as
 * untyped objects.
 */
package com.jalvebex.migrationapp.Interfaces;

import java.util.ArrayList;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Header;

public interface IQuestionnaires {

    @GET("api/Questionnaires/All")
    Call<ArrayList<Object>> getAllQuestionnaires(@Header("language_id") String languageId, @Header("state_id") int stateId, @Header("nationality_id") int nationalityId);


}
