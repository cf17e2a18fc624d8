/*
 * Stand-in for Google Mobile Ads, whose ad server can't be reached from this build.
 * The status that initialization reports.
 */
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
