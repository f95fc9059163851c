/*
 * Retrofit endpoints for questionnaires that fetch one questionnaire's questions and post answers,
 * both scoped by language, state and nationality headers.
 */
package com.jalvebex.migrationapp.Interfaces;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface IAnswers {

    /**
     * The list elements are untyped Object, so the shape of each answer sent is set entirely by
     * the caller.
     */
    @POST("api/Questionnaires/Answers")
    Call<Object> setAnswers(@Header("language_id") String languageId, @Header("state_id") int stateId, @Header("nationality_id") int nationalityId,
                            @Body ArrayList<Object> object);

    @GET("api/Questionnaires/Questions")
    Call<List<Object>> getQuestions(@Header("language_id") String languageId, @Header("state_id") int stateId, @Header("nationality_id") int nationalityId,
                              @Query("FK_Questionnaires_ID") int questionnairesId);
}
