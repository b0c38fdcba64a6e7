/*
 * Turns a settings JSON object into a Sample, dispatches call by kind, and converts hex or text
 * into ByteSequence values. The remaining listener methods do nothing or report fixed values. The
 * no-argument constructor uses kind 8, which call handles in its fallback branch as a
 * SingleTransform.
 */
package app.settings2

import androidx.work.t_2

import app.features.FeatureFlags
import app.hooks.HookRegistry
import app.io.ByteSequence
import app.lifecycle.ListenerRegistry
import app.lifecycle.LoadCallback
import app.lifecycle.StartListener
import app.log.PersistedLogListener
import app.misc2.AppCallbacks
import app.model2.Sample
import app.model2.SampleParser
import app.reactive.CompletableTransform
import app.reactive.SingleTransform
import app.reactive.StreamSubscription
import app.rx.Func
import app.scroll.ScrollLimitListener
import app.text.HexDigits
import app.time.Clock

import java.util.IdentityHashMap

import org.json.JSONException
import org.json.JSONObject

class CrashSettingsFactory(val kind: Int) : Clock, ListenerRegistry, LoadCallback, ScrollLimitListener, Func, PersistedLogListener, SampleParser {
    constructor() : this(8) {
        IdentityHashMap<Any, Any>()
    }

    override fun onScrollProgress(i1: Int, i2: Int, i3: Int, i4: Int) {}
    override fun onScrollLimit(i1: Int, i2: Int, i3: Int, b: Boolean) {}
    override fun onPersistedLog(j: Long, string: String?) {}

    override fun getCacheKey(): String? = null
    /**
     * Wall-clock milliseconds, the same base parse uses when deriving expiresAt.
     */
    override fun getCurrentTime(): Long = System.currentTimeMillis()

    override fun onLoaded() {}
    override fun onLogEvent(listener: StartListener) {}
    /**
     * Invokes onStart synchronously on the caller's thread.
     */
    override fun start(listener: StartListener) {
        listener.onStart()
    }

    @Throws(JSONException::class)
    override fun parse(callbacks: AppCallbacks, `object`: JSONObject): Sample {
        `object`.optInt("settings_version", 0)
        // Missing keys take defaults matching AppCallbacks.createDefaultSettings; cache_duration
        // is in seconds.
        val cacheDuration = `object`.optInt("cache_duration", 3600)
        val uploadRate: Double = `object`.optDouble("on_demand_upload_rate_per_minute", 10.0)
        val backoffBase: Double = `object`.optDouble("on_demand_backoff_base", 1.2)
        val backoffStepSeconds = `object`.optInt("on_demand_backoff_step_duration_seconds", 60)
        // session is optional, and its count defaults to 8 either way.
        val sessionSettings: t_2 = if (`object`.has("session")) {
            val session = `object`.getJSONObject("session")
            val maxCustomExceptionEvents = session.optInt("max_custom_exception_events", 8)
            t_2(maxCustomExceptionEvents)
        } else {
            t_2(JSONObject().optInt("max_custom_exception_events", 8))
        }
        // features is required: getJSONObject throws JSONException when it is absent or not an
        // object.
        val features = `object`.getJSONObject("features")
        val featureFlags = FeatureFlags(
            features.optBoolean("collect_reports", true),
            features.optBoolean("collect_anrs", false),
            features.optBoolean("collect_build_ids", false)
        )
        // An explicit expires_at is used as given; otherwise cache_duration 3600 gives now +
        // 3,600,000 ms.
        val expiresAt =
            if (`object`.has("expires_at")) `object`.optLong("expires_at") else cacheDuration * 1000L + System.currentTimeMillis()
        return Sample(
            expiresAt,
            sessionSettings,
            featureFlags,
            uploadRate,
            backoffBase,
            backoffStepSeconds
        )
    }

    override fun call(o: Any?): Any? {
        // Each branch calls one hook and returns the argument unchanged; a wrong type throws
        // ClassCastException. Kinds 10 and 11 call completableHook, while 12 and every other kind
        // call singleHook.
        when (kind) {
            10 -> {
                val e = o as Throwable
                HookRegistry.instance.completableHook()
                return e
            }
            11 -> {
                val o = o as CompletableTransform
                HookRegistry.instance.completableHook()
                return o
            }
            12 -> {
                val subscription = o as StreamSubscription
                HookRegistry.instance.singleHook()
                return subscription
            }
            else -> {
                val s = o as SingleTransform
                HookRegistry.instance.singleHook()
                return s
            }
        }
    }

    companion object {
        @JvmStatic
        fun decodeHex(hex: String): ByteSequence {
            // An odd length cannot split into pairs and throws IllegalArgumentException naming the
            // input.
            if (hex.length % 2 != 0) {
                val string = "Unexpected hex string: "
                val tmp = string.plus(hex)
                throw IllegalArgumentException(tmp.toString())
            }

            val bytes = ByteArray(hex.length / 2)
            var i = 0
            while (i < bytes.size) {
                val d = HexDigits.digitValue(hex[i * 2])
                val d2 = HexDigits.digitValue(hex[i * 2 + 1])
                // The even-index character is the high nibble: digit values 1 and 15 give (1 shl
                // 4) + 15 = 31. Sums above 127 wrap to negative bytes on toByte.
                val b = (d shl 4) + d2
                bytes[i] = b.toByte()
                ++i
            }
            return ByteSequence(bytes)
        }

        @JvmStatic
        fun encodeUtf8(string: String): ByteSequence {
            // The source string is kept in text alongside the encoded bytes.
            val bytes = string.toByteArray(Charsets.b)
            val r = string
            val byteSequence = ByteSequence(bytes)
            byteSequence.text = r
            return byteSequence
        }
    }
}
