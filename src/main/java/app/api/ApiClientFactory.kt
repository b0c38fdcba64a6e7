package app.api

import dh.OkHttpClient
import dh.b0_2

import eh.h_2

import app.ads2.AppSettings

import fh.a_2

import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

import th.c_2

import java.util.concurrent.TimeUnit

class ApiClientFactory(val gsonConverterFactory: GsonConverterFactory, val rxJavaCallAdapterFactory: RxJavaCallAdapterFactory, val interceptor: c_2, val refererProvider: AppSettings)
{
    /**
     * Both clients are built during construction and share the same base interceptor.
     */
    val client: OkHttpClient = buildClient(false)
    val authorizedClient: OkHttpClient = buildClient(true)

    fun buildClient(authorized: Boolean): OkHttpClient
    {
        val builder = b0_2()
        val unit = TimeUnit.SECONDS
        // Each of these three timeouts is 20 seconds.
        builder.x = h_2.b(20L, unit)
        builder.y = h_2.b(20L, unit)
        builder.w = h_2.b(20L, unit)
        val baseInterceptor = interceptor
        val interceptors = builder.c
        interceptors.add(baseInterceptor)
        if (authorized)
        {
            interceptors.add(a_2(1))
            val apiKeyInterceptor = ApiKeyInterceptor(this)
            // The Api-Key interceptor goes in builder.d, a separate list from builder.c; it is
            // added only for authorized clients.
            builder.d.add(apiKeyInterceptor)
        }
        return OkHttpClient(builder)
    }

    fun buildRetrofit(url: String, authorized: Boolean): Retrofit
    {
        val builder = Retrofit.Builder()
        // authorized picks the client that sends Api-Key and Referer-Origin.
        return builder.baseUrl(url).addConverterFactory(gsonConverterFactory).addCallAdapterFactory(rxJavaCallAdapterFactory).
            client(if (authorized) authorizedClient else client).build()
    }
}
