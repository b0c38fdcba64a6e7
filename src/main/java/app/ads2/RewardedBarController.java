/*
 * updateLabel picks the bar's state from the settings and RewardedAdManager. During an active
 * ad-free period it hands off to showCountdown, which renders the remaining minutes and schedules
 * a TaskRunnable a minute later on a main-thread handler. Otherwise it shows the video prompt when
 * a rewarded ad is loaded. Every visibility change goes through setBarVisible, which toggles the
 * three views together and notifies the ad host; when a countdown ends, the bar hides and
 * AdManager reloads ads.
 */
package app.ads2;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.data.SettingKey;
import app.library.version.MigrationHelper;
import app.tasks.TaskRunnable;

import com.ralmetor.gpsjoystick.R;
import com.ralmetor.gpsjoystick.ui.main.MainActivity;

/**
 * Drives the rewarded-ad bar: a countdown while the rewarded ad-free period runs,
 * a watch-video prompt when a rewarded ad is ready, and hidden otherwise.
 */
public final class RewardedBarController {
    public final MainActivity host;
    public final AppSettings appState;
    public final RewardedAdManager rewardedState;
    public final AnalyticsLogger analytics;

    public final TextView label;
    public final View loadingView;
    public final View footerView;
    public final AdManager manager;
    /**
     * Bound to the main looper, so posted countdown tasks run on the UI thread where the views can
     * be changed.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public TaskRunnable countdownTask;
    /**
     * True while a countdown is on screen; lets updateLabel notice that the ad-free period has
     * just ended.
     */
    public boolean countingDown;
    /**
     * Keeps the offer from being logged again while the prompt stays visible.
     */
    public boolean rewardBarShown;

    public RewardedBarController(MainActivity host, AppSettings appState, RewardedAdManager rewardedState, AnalyticsLogger analytics, TextView label, View loadingView, View footerView, AdManager manager) {
        this.host = host;
        this.appState = appState;
        this.rewardedState = rewardedState;
        this.analytics = analytics;
        this.label = label;
        this.loadingView = loadingView;
        this.footerView = footerView;
        this.manager = manager;
    }

    /**
     * Examples: 90 gives 1 hour 30 minutes, 60 gives 1 hour, 1 gives 1 minute and 0 gives 0
     * minutes.
     */
    public static String formatDuration(int minutesTotal) {
        int hours   = minutesTotal / 60;
        int minutes = minutesTotal % 60;
        if (hours > 0 && minutes > 0)
            return hours + " hour"   + (hours   != 1 ? "s" : "") + " " +
                   minutes + " minute" + (minutes != 1 ? "s" : "");
        if (hours > 0)
            return hours + " hour" + (hours != 1 ? "s" : "");
        return minutes + " minute" + (minutes != 1 ? "s" : "");
    }

    public final void updateLabel() {
        if (label == null) return;

        if (appState.isRewardedAdFreeActive()) {
            rewardBarShown = false;
            showCountdown();
            return;
        }

        cancelCountdown();
        // A countdown was showing but the period is no longer active, so the bar is hidden and ads
        // are reloaded once.
        if (countingDown) {
            countingDown = false;
            setBarVisible(false);
            if (manager != null) manager.reloadAds();
        }

        if (rewardedState.rewardedAd != null) {
            // The offer is logged only on the first update after the prompt appears; hiding the
            // prompt resets this.
            if (!rewardBarShown) {
                analytics.logRewardedAdOffered("rewarded_bar");
                rewardBarShown = true;
            }
            String durationText = formatDuration(appState.getRewardedAdFreeMinutes());
            label.setText(host.getString(R.string.rewarded_ad_start_flow_prompt, durationText)
                    + " " + host.getString(R.string.rewarded_ad_watch_video));
            label.setOnClickListener(v -> watchVideo());
            setBarVisible(true);
        } else {
            rewardBarShown = false;
            setBarVisible(false);
        }
    }

    /**
     * The prompt was tapped: the rewarded video plays, and its reward makes the app ad-free for a
     * while (MigrationHelper kind 10).
     */
    public final void watchVideo() {
        analytics.logRewardedAdStarted("rewarded_bar");
        rewardedState.show(host, "rewarded_bar", new MigrationHelper(this, 10));
    }

    public final void setBarVisible(boolean show) {
        int vis = show ? View.VISIBLE : View.GONE;
        label.setVisibility(vis);
        if (loadingView != null) loadingView.setVisibility(vis);
        if (footerView  != null) footerView.setVisibility(vis);
        // A non-null manager must have its host set, since host is called without a check.
        if (manager     != null) manager.host.onAdBarChanged();
    }

    public final void showCountdown() {
        long expiresMs  = (Long) appState.prefs.get(SettingKey.REWARDED_AD_FREE_UNTIL, 0L);
        // A stored value of 0 is read as no ad-free period and yields zero remaining.
        long remainingMs = expiresMs == 0L ? 0L
                : Math.max(0L, expiresMs - appState.getCurrentTimeMillis());

        if (remainingMs <= 0L) {
            countingDown = false;
            setBarVisible(false);
            if (manager != null) manager.reloadAds();
            return;
        }

        countingDown = true;
        // Rounded up so a partial minute still shows: 61,000 ms gives 2 minutes and 60,000 ms
        // gives 1 minute.
        int minutesLeft = (int) Math.ceil(remainingMs / 60_000.0);
        label.setText(host.getString(R.string.rewarded_ad_bar_active, formatDuration(minutesLeft)));
        // The click listener is removed so a tap during the countdown does not start another
        // video.
        label.setOnClickListener(null);
        setBarVisible(true);

        // Refresh the countdown once a minute.
        cancelCountdown();
        // The previous task was cancelled just before, so only one refresh is queued at a time.
        countdownTask = new TaskRunnable(this, 12);
        handler.postDelayed(countdownTask, 60_000L);
    }

    public final void cancelCountdown() {
        TaskRunnable task = countdownTask;
        if (task != null) {
            handler.removeCallbacks(task);
            // Nulling the field makes later calls do nothing until a new task is posted.
            countdownTask = null;
        }
    }
}
