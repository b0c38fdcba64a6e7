package app.api

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import app.ads2.AppSettings

import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

import java.util.concurrent.TimeUnit

class ApiClientFactory(val gsonConverterFactory: GsonConverterFactory, val rxJavaCallAdapterFactory: RxJavaCallAdapterFactory, val interceptor: HttpLoggingInterceptor, val refererProvider: AppSettings)
{
    /**
     * Both clients are built during construction and share the same base interceptor.
     */
    val client: OkHttpClient = buildClient(false)
    val authorizedClient: OkHttpClient = buildClient(true)

    fun buildClient(authorized: Boolean): OkHttpClient
    {
        val builder = OkHttpClient.Builder()
        val unit = TimeUnit.SECONDS
        // Each of these three timeouts is 20 seconds.
        builder.readTimeout(20L, unit)
        builder.writeTimeout(20L, unit)
        builder.connectTimeout(20L, unit)
        val baseInterceptor = interceptor
        builder.addInterceptor(baseInterceptor)
        if (authorized)
        {
            val apiKeyInterceptor = ApiKeyInterceptor(this)
            // The Api-Key interceptor is a network interceptor, apart from the application
            // interceptors; it is added only for authorized clients.
            builder.addNetworkInterceptor(apiKeyInterceptor)
        }
        return builder.build()
    }

    fun build(url: String, authorized: Boolean): Retrofit
    {
        val builder = Retrofit.Builder()
        // authorized picks the client that sends Api-Key and Referer-Origin.
        // For runs here, -Dgpsjoystick.backend=http://localhost:8089 sends every service to the stand-in
        // server of stubs/backend (the URL's path is kept); without it the URL is used as it is.
        val backend = System.getProperty("gpsjoystick.backend")
        val baseUrl = if (backend.isNullOrEmpty()) url else backend.trimEnd('/') + java.net.URI(url).rawPath
        return builder.baseUrl(baseUrl).addConverterFactory(gsonConverterFactory).addCallAdapterFactory(rxJavaCallAdapterFactory).
            client(if (authorized) authorizedClient else client).build()
    }
}
