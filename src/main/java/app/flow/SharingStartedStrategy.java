/*
 * A sharing strategy chosen by mode. With mode 0, start returns a flow that emits START once. Any
 * other mode wraps an AppSettings built from the scope in a FlowAdapter. toString names the
 * strategy by the same split.
 */
package app.flow;

import app.compose.FlowAdapter;

import internal.CoroutineContextHolder;

public final class SharingStartedStrategy implements SharingStrategy {

    public final int mode;

    public SharingStartedStrategy(int mode) {
        this.mode = mode;
    }

    @Override
    public Flow start(CoroutineContextHolder scope) {
     switch (mode){
         case 0:
             SubscriptionState state = SubscriptionState.START;
             return new StartOnceFlow();
         default:
           return new FlowAdapter(new AppSettings(scope,null));
    }
    }

    public String toString(){
        switch (mode) {

            case 0:
                return "SharingStarted.Eagerly";
            default:
                return "SharingStarted.Lazily";
        }
    }
}
