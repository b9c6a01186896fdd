package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads SDK: an ad error. */
public class AdError {
}
