package com.talsavo.shepherdshield.services;

import com.talsavo.shepherdshield.models.AlertDummy;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;

/**
 * The API calls made with Retrofit rather than Volley.
 */
public interface RetrofitInterface {

    /**
     * The details of one alert. The headers carry the session headers plus "alertId".
     */
    @GET("Alerts/getAlertDetails")
    Call<AlertDummy> getMessage(@HeaderMap Map<String, String> headers);
}
