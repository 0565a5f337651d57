// Stand-in for the Google Mobile Ads SDK (not served): an ad error; the app reads nothing of it.
package com.google.android.gms.ads;

public class AdError {
}
