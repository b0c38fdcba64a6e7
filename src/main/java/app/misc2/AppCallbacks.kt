/*
 * Bundles unrelated callbacks in one class: each interface method answers on its own, and only
 * call reads kind. The companion keeps a timeout queue in WatchdogTimeout's shared statics.
 * scheduleTimeout computes an absolute timeoutAt, inserts the entry into the 1-based queue and
 * signals the condition. awaitTimeout waits on that same condition and removes entries whose time
 * has passed. The companion also interpolates a sampled curve and builds the default Sample that
 * parse returns.
 */
package app.misc2

import android.os.SystemClock
import android.util.Log

import androidx.fragment.app.m0_2
import androidx.work.a0_2
import androidx.work.t_2

import app.features.FeatureFlags
import app.function.MappingFunction
import app.hooks.HookRegistry
import app.io.WatchdogThread
import app.io.WatchdogTimeout
import app.lifecycle.HostRegistrar
import app.locale.LocaleDelegate
import app.locale.LocaleEntry
import app.locale.LocaleSet
import app.model2.Sample
import app.model2.SampleParser
import app.profile.ResultCallback
import app.reactive.StreamOperator
import app.reactive.StreamSubscription
import app.rx.Func
import app.time.Clock
import app.work.WorkInfoRecord

import java.util.ArrayList
import java.util.Arrays
import java.util.HashSet
import java.util.Locale
import java.util.UUID
import java.util.concurrent.TimeUnit

import kotlin.math.abs
import kotlin.math.sign

import org.json.JSONObject

class AppCallbacks(val kind: Int) : Clock, LocaleDelegate, HostRegistrar, MappingFunction, Func, ResultCallback, SampleParser {
    /**
     * Maps a result code to its constant name for the log message; code 9 and any unlisted code
     * get an empty string. For codes 6, 7 and 8, o must be a Throwable or null, otherwise the cast
     * throws ClassCastException.
     */
    override fun reportResult(i1: Int, o: Any?) {
        val s = when (i1) {
            1 -> "RESULT_INSTALL_SUCCESS"
            2 -> "RESULT_ALREADY_INSTALLED"
            3 -> "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> "RESULT_NOT_WRITABLE"
            5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> "RESULT_IO_EXCEPTION"
            8 -> "RESULT_PARSE_EXCEPTION"
            10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> ""
        }

        // Only the failure results are logged
        if (i1 == 7 || i1 == 8 || i1 == 6) {
            android.util.Log.e("ProfileInstaller", s, o as Throwable?)
        }
    }

    companion object {
        @JvmStatic
        fun scheduleTimeout(c: WatchdogTimeout) {
            // The watchdog thread is started on first use
            if (WatchdogTimeout.head == null) {
                WatchdogTimeout.head = WatchdogTimeout()
                val thread: Thread = WatchdogThread("Okio Watchdog")
                thread.isDaemon = true
                thread.start()
            }

            val nowNanos = System.nanoTime()
            val waitNanos = c.timeoutNanos
            val hasDeadline = c.hasDeadline

            // With both set the earlier wins: now 100, timeout 50 and deadline 120 give min(50,
            // 20) + 100 = 120. With neither set, AssertionError is thrown after the watchdog
            // already exists.
            if (waitNanos != 0L && hasDeadline) {
                val deadlineNanos = c.deadlineNanoTime() - nowNanos
                c.timeoutAt = minOf(waitNanos, deadlineNanos) + nowNanos
            } else if (waitNanos != 0L) {
                c.timeoutAt = nowNanos + waitNanos
            } else if (hasDeadline) {
                c.timeoutAt = c.deadlineNanoTime()
            } else {
                throw AssertionError()
            }

            val queue = WatchdogTimeout.queue
            // Slot 0 is never used, so the first entry lands at index 1, the slot awaitTimeout
            // reads as the next to expire.
            val index = queue.size + 1
            queue.size = index
            val items = queue.items as Array<WatchdogTimeout?>
            if (index == items.size) {
                val copy = arrayOfNulls<WatchdogTimeout>(index * 2)
                com.bumptech.glide.d_2.o(items, 0, copy, 0, items.size)
                queue.items = copy
            }

            queue.insert(index, c)
            // Wake the watchdog when the new timeout became the earliest one
            if (c.heapIndex == 1) {
                WatchdogTimeout.condition.signal()
            }
        }

        /**
         * Piecewise-linear lookup that is odd-symmetric: the curve is evaluated at abs(f1) and the
         * sign is reapplied. fs must be non-empty and sorted ascending for binarySearch, and fs1
         * at least as long. With fs [1, 2] and fs1 [10, 30]: -1.5 gives -20, 0.5 gives 5, -2 hits
         * exactly and gives -30, and 4 gives 60.
         */
        @JvmStatic
        fun interpolate(f1: Float, fs: FloatArray, fs1: FloatArray): Float {
            val f1u = abs(f1)
            val f1s = sign(f1)

            val index = Arrays.binarySearch(fs, f1u)
            if (index >= 0) {
                return f1s * fs1[index]
            }

            // On a miss binarySearch returns -(insertion point) - 1, so i1 is the first point
            // above f1u and i2 the last below it; -1.5 in [1, 2] returns -2, giving i1 1 and i2 0.
            val i1 = -(index + 1)
            val i2 = i1 - 1

            // Past the last point the value follows the line from the origin through that point,
            // using signed f1 directly; a zero last x returns 0.
            if (i2 >= fs.size - 1) {
                val f2 = fs[fs.size - 1]
                val f3 = fs1[fs.size - 1]
                return if (f2 != 0.0f) f3 / f2 * f1 else 0.0f
            }

            val f2: Float
            val f3: Float
            val f4: Float
            val f5: Float
            if (i2 == -1) {
                f3 = fs[0]
                f2 = fs1[0]
                f4 = 0.0f
                f5 = 0.0f
            } else {
                f4 = fs[i2]
                f3 = fs[i1]
                f5 = fs1[i2]
                f2 = fs1[i1]
            }

            var temp = 0.0f
            // Equal neighbouring x values would divide by zero, so the fraction stays 0 and the
            // lower y is used. Below the first point the segment starts at (0, 0).
            if (f4 != f3) {
                temp = (f1u - f4) / (f3 - f4)
            }

            val temp2 = minOf(1.0f, temp)
            val temp3 = maxOf(0.0f, temp2)
            return (f5 + temp3 * (f2 - f5)) * f1s
        }

        /**
         * Returns null when the caller should call again (woken early or earliest entry not yet
         * due). Returns the expired entry, removed and set to state 2. Returns head itself when
         * the queue stayed empty for the full idle timeout.
         */
        @JvmStatic
        @Throws(InterruptedException::class)
        fun awaitTimeout(): WatchdogTimeout? {
            val queue = WatchdogTimeout.queue
            val override_item = (queue.items as Array<WatchdogTimeout?>)[1]

            if (override_item == null) {
                val startNanos = System.nanoTime()
                WatchdogTimeout.condition.await(WatchdogTimeout.idleTimeoutMillis, TimeUnit.MILLISECONDS)

                return if ((queue.items as Array<WatchdogTimeout?>)[1] == null && System.nanoTime() - startNanos >= WatchdogTimeout.idleTimeoutNanos) {
                    WatchdogTimeout.head
                } else {
                    null
                }
            }

            val waitNanos = override_item.timeoutAt - System.nanoTime()

            // A signal from scheduleTimeout can end this wait early, so returning null lets the
            // caller recheck against a possibly new earliest entry.
            if (waitNanos > 0L) {
                WatchdogTimeout.condition.await(waitNanos, TimeUnit.NANOSECONDS)
                return null
            }

            queue.remove(override_item)
            override_item.state = 2
            return override_item
        }

        /**
         * Yields the same defaults CrashSettingsFactory.parse falls back to: expiry 3,600,000 ms
         * after now, t_2(8), flags (true, false, false), 10.0, 1.2 and 60; f is not read.
         */
        @JvmStatic
        fun createDefaultSettings(f: AppCallbacks?): Sample {
            val timeout: Long = 60 * 60 * 1000
            return Sample(System.currentTimeMillis() + timeout, t_2(8), FeatureFlags(true, false, false), 10.0, 1.2, 60)
        }
    }

    /**
     * Time since boot, so wall-clock changes do not affect it, unlike CrashSettingsFactory's
     * clock.
     */
    override fun getCurrentTime() = SystemClock.elapsedRealtime()
    override fun register(m0: m0_2) {}

    /**
     * Converts each WorkInfoRecord into an a0_2 in the same order; a null list yields null.
     * UUID.fromString throws IllegalArgumentException for an id that is not a valid UUID string.
     */
    override fun apply(list1: Any?): Any? {
        val list = list1 as List<WorkInfoRecord>? ?: return null

        val ss = ArrayList<a0_2>(list.size)
        for (record in list) {
            val progressList = record.progress
            val progress = if (progressList != null && !progressList.isEmpty()) {
                record.progress[0] as androidx.work.i_2
            } else {
                androidx.work.i_2.c
            }
            val uuid = UUID.fromString(record.id)
            val workInfo = a0_2()
            workInfo.a = uuid
            workInfo.b = record.state
            workInfo.c = record.output
            workInfo.d = HashSet(record.tags)
            workInfo.e = progress
            workInfo.f = record.runAttemptCount
            ss.add(workInfo)
        }
        return ss
    }
    override fun getCurrentLocales(): LocaleSet = LocaleSet(com.bumptech.glide.e_2.H(LocaleEntry(Locale.getDefault())))
    override fun parseLanguageTag(s: String): Locale {
        val locale = Locale.forLanguageTag(s)

        // Locale.forLanguageTag gives the tag "und" for ill-formed input such as "en_US"; that
        // locale is still returned after the error is logged.
        if (locale.toLanguageTag() != "und") {
            return locale
        }

        Log.e(
            "Locale",
            "The language tag " +
                    s +
                    " is not well-formed. Locale is resolved to Undetermined. " +
                    "Note that underscore '_' is not a valid subtags delimiter and must be replaced with '-'."
        )
        return locale
    }

    override fun parse(callbacks: AppCallbacks, `object`: JSONObject): Sample {
        return createDefaultSettings(callbacks)
    }

    /**
     * Every branch calls one hook and returns its argument unchanged; a mismatched type throws
     * ClassCastException. Kinds 10, 11 and 13 call streamHook. Any other kind, 12 included, casts
     * to Throwable and calls singleHook.
     */
    override fun call(o: Any?): Any? {
        return when (kind) {
            10 -> {
                val e = o as Throwable
                HookRegistry.instance.streamHook()
                e
            }
            11 -> {
                val operator = o as StreamOperator
                HookRegistry.instance.streamHook()
                operator
            }
            13 -> {
                val subscription = o as StreamSubscription
                HookRegistry.instance.streamHook()
                subscription
            }
            else -> {
                val e = o as Throwable
                HookRegistry.instance.singleHook()
                e
            }
        }
    }
}
