/*
 * Stand-in for Google Mobile Ads, whose ad server can't be reached from this build.
 * A request for an ad.
 */
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
