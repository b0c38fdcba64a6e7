/*
 * Starts the Mobile Ads SDK when an rx Observable built on this is subscribed, using the
 * application context and an InitializationListener that holds both the AdManager and the
 * subscriber.
 */
package app.ads2;

import com.google.android.gms.ads.MobileAds;

import rx.Subscriber;

public final class AdsInitializer
  implements rx.Observable.OnSubscribe
{
  public final AdManager owner;
  
  public AdsInitializer(AdManager owner)
  {
    this.owner = owner;
  }
  
  @Override
  public final void call(Object value)
  {
    Subscriber subscriber = (Subscriber) value;
    AdManager owner = this.owner;
    MobileAds.initialize(owner.activity.getApplicationContext(), new InitializationListener(owner, subscriber));
  }
}
