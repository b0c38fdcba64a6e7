/*
 * Declares start, which returns a flow for a given CoroutineContextHolder.
 */
package app.flow;

import internal.CoroutineContextHolder;

public interface SharingStrategy {

     Flow start(CoroutineContextHolder config);
}
