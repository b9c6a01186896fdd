package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.google.ads.mediation.admob.AdMobAdapter;

/** Stand-in for the Google Mobile Ads SDK: a blank banner view that keeps its unit id and size. */
public class AdView extends View {

    private String adUnitId;
    private AdSize adSize;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    /** Nothing is fetched: the banner stays blank, and the request's AdMob extras go to the log. */
    public void loadAd(AdRequest adRequest) {
        Log.d("AdRequest", "banner " + adRequest.getNetworkExtrasBundle(AdMobAdapter.class));
    }

    public void destroy() {
        destroyed = true;
    }

    public boolean isDestroyed() {
        return destroyed;
    }
}
