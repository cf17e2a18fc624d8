/*
 * Stand-in for Google Mobile Ads (no ad server is reachable from this build): told when initialization completes.
 */
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
