/*
 * Stand-in for Google Mobile Ads (no ad server is reachable from this build): the error of an ad that did not load.
 */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(String message) {
        super(message);
    }
}
