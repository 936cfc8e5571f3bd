package melsato.tele_icu.Utilities;

import melsato.tele_icu.Interfaces.Api;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit client for the messaging REST calls. Api's paths ("message/send_msg",
 * "message/fetch_msg") are resolved against BASE_URL, the host the MultipartUtility calls of the
 * same paths use.
 */
public class RestClientRetrofit {
    private static final String BASE_URL = "https://messaging.example/single-room-chat/rest/";

    /**
     * Built on the first call and shared afterwards.
     */
    private static Api apiService;

    public static synchronized Api getService() {
        if (apiService == null) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            apiService = retrofit.create(Api.class);
        }
        return apiService;
    }
}
