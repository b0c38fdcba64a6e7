package app.util;

import android.os.SystemClock;

import java.util.concurrent.ConcurrentHashMap;

/**
 * One cooldown per key: after mark(key), isReady(key) is false until intervalMs have passed on the
 * elapsed-realtime clock. A key never marked is ready.
 */
public final class Cooldown {
    private final long intervalMs;
    private final ConcurrentHashMap<String, Long> markedAt = new ConcurrentHashMap<>();

    public Cooldown(long intervalMs) {
        this.intervalMs = intervalMs;
    }

    public void mark(String key) {
        markedAt.put(key, SystemClock.elapsedRealtime());
    }

    public boolean isReady(String key) {
        Long last = markedAt.get(key);
        return last == null || SystemClock.elapsedRealtime() - last >= intervalMs;
    }
}
