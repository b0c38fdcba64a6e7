/*
 * Contract through which ad managers report that a full-screen ad closed or failed.
 */
package app.ads2;

public interface AdCompletionListener {
    void onAdClosed();

    void onAdFailed();
}
