package app.data;

import android.content.Context;

import app.ui.callbacks.FlagAction;

import com.ralmetor.gpsjoystick.net.data.AdDecisionData;
import com.ralmetor.gpsjoystick.net.service.AdDecisionService;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The ad server's decision on the app's own ads. Callers asking at the same time share one request.
 */
public final class AdConfigRepository {
    public final Context context;
    public final AdDecisionService service;
    public Observable<AdDecisionData> inFlightRequest;
    public boolean refreshing;
    public AdDecisionData decision;

    public AdConfigRepository(Context context, AdDecisionService service) {
        this.context = context;
        this.service = service;
    }

    /**
     * The last decision, or a new one when there is none yet or refresh is set.
     */
    public final Observable<AdDecisionData> loadConfig(boolean refresh) {
        if (!refresh && this.decision != null) {
            return Observable.just(this.decision);
        }
        if (this.inFlightRequest == null || (refresh && !this.refreshing)) {
            this.refreshing = refresh;
            this.inFlightRequest = this.service.decision(false).toObservable()
                    .subscribeOn(Schedulers.io())
                    .doOnNext(data -> this.decision = data)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doAfterTerminate(new FlagAction(1, this, refresh))
                    .cache();
        }
        return this.inFlightRequest;
    }

    /**
     * A decision for an interstitial, asked for the renamed copy of the app or the original one.
     */
    public final Observable<AdDecisionData> load(boolean repackaged) {
        return this.service.decision(repackaged).toObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
