/*
 * Fetches terms text as a TextItem, sending the language id under the query name language.
 */
package com.jalvebex.migrationapp.Interfaces;

import app.model.TextItem;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ITerms {
    @GET("api/Home/TermsAndServices")
    Call<TextItem> getTerms(@Query("language") String languageId);
}
