// Stand-in for the Google Mobile Ads SDK (not served): the status given on initialisation.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
