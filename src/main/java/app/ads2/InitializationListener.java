package app.ads2;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import rx.Subscriber;

/**
 * Ends AdsInitializer's Observable once the Mobile Ads SDK is initialized.
 */
public final class InitializationListener implements OnInitializationCompleteListener {
    public final AdManager owner;
    public final Subscriber subscriber;

    public InitializationListener(AdManager owner, Subscriber subscriber) {
        this.owner = owner;
        this.subscriber = subscriber;
    }

    @Override
    public void onInitializationComplete(InitializationStatus status) {
        if (!subscriber.isUnsubscribed()) {
            subscriber.onNext(status);
            subscriber.onCompleted();
        }
    }
}
