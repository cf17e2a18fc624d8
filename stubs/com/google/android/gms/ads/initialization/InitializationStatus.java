/*
 * Stand-in for Google Mobile Ads (no ad server is reachable from this build): the status that initialization reports.
 */
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
