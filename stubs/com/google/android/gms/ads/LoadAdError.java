/*
 * Stand-in for Google Mobile Ads, whose ad server can't be reached from this build.
 * The error of an ad that did not load.
 */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(String message) {
        super(message);
    }
}
