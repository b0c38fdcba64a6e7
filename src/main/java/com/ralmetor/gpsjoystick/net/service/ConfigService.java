package com.ralmetor.gpsjoystick.net.service;

import com.google.gson.JsonObject;

import retrofit2.http.GET;
import rx.Single;

/**
 * The app's remote configuration: one JSON object whose names are the keys of app.data.SettingKey
 * (current_time, app_enabled, disabled_version_codes, download_url, ad settings...).
 */
public interface ConfigService {

    @GET("config")
    Single<JsonObject> config();
}
