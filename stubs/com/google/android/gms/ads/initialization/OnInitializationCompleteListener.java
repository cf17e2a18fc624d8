/*
 * Stand-in for Google Mobile Ads, whose ad server can't be reached from this build.
 * Told when initialization completes.
 */
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
