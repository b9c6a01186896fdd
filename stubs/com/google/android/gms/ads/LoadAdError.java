package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads SDK: an error while loading an ad. */
public class LoadAdError extends AdError {
}
