/*
 * Adds two headers and passes the rebuilt request down the chain. The Api-Key value is rebuilt on
 * each call by XORing a stored byte array with a mask made from two other arrays. The
 * Referer-Origin value is the package name from the factory's AppSettings.
 */
package app.api

import android.util.Base64

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class ApiKeyInterceptor(val clientFactory: ApiClientFactory) : Interceptor
{
    override fun intercept(chain: Interceptor.Chain): Response
    {
        val requestBuilder: Request.Builder = chain.request().newBuilder()
        val encoded = Base64.decode("DnclbiIiHxBfODw1WhxGHndpewIwDXYNAyIGBiEvEzI=", 0)
        val maskA = Base64.decode("Izp+mqa41en/ZoE+Csop7KOScksJdG42pRJLWrR3FTw=", 0)
        val maskB = Base64.decode("bHkxzPzxmbvPLvl9Z74Zo+LLMXpgO19Ck3YbNNwWY28=", 0)
        // The two masks are combined into one key that unmasks the header value
        val length = maskA.size
        // mask is sized from maskA but filled over maskB's indices, so maskB must not be longer
        // than maskA. index % length then repeats the mask across encoded when encoded is longer.
        val mask = ByteArray(length)
        for (index in maskB.indices)
        {
            mask[index] = (maskA[index].toInt() xor maskB[index].toInt()).toByte()
        }
        for (index in encoded.indices)
        {
            val maskIndex = index % length
            val encodedByte = encoded[index]
            encoded[index] = (mask[maskIndex].toInt() xor encodedByte.toInt()).toByte()
        }
        val headerValue = String(encoded)
        requestBuilder.addHeader("Api-Key", headerValue)
        val referer = clientFactory.refererProvider.getPackageName()
        requestBuilder.addHeader("Referer-Origin", referer)
        return chain.proceed(requestBuilder.build())
    }
}
