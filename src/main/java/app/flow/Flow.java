/*
 * Declares collect, which feeds a flow's values to a FlowCollector under a continuation.
 */
package app.flow;

import kotlin.coroutines.Continuation;

public interface Flow {
    public Object collect( FlowCollector collector,  Continuation continuation) ;
}
