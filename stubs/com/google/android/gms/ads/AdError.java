/*
 * Stand-in for Google Mobile Ads (no ad server is reachable from this build): an ad's error and its message.
 */
package com.google.android.gms.ads;

public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
