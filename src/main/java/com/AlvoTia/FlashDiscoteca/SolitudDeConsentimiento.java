/*
 * Runs the ad-consent flow. initialise asks the consent service for the status of one publisher
 * ID, and only when that status is UNKNOWN does it load and then show a form offering personalized
 * and non-personalized ads. When the user picks non-personalized, the current banner is reloaded
 * with the "npa" extra, and buildAdRequest applies the same stored choice to later loads.
 * resetConsent clears the stored consent information.
 */
package com.AlvoTia.FlashDiscoteca;

import android.content.Context;
import android.os.Bundle;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;

import java.net.MalformedURLException;
import java.net.URL;

public class SolitudDeConsentimiento {

    private static final String PRIVACY_URL="https://apps.example/privacy-policy/";
    private static final String PUBLISHER_ID="pub-0000000000000000";

    private final Context context;
    /**
     * Kept in a field so the load callback can call show on the same form once it has loaded.
     */
    private ConsentForm consentForm;

    public SolitudDeConsentimiento(Context context) {
        this.context = context;
    }

    /**
     * The result arrives later through the listener. PERSONALIZED and NON_PERSONALIZED statuses
     * show nothing, and a failed update is ignored.
     */
    public void initialise(){

        ConsentInformation consentInformation = ConsentInformation.getInstance(context);
        String[] publisherIds = new String[]{PUBLISHER_ID};

        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {

            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                if (consentStatus == ConsentStatus.UNKNOWN) {
                    displayConsentForm();
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // User's consent status failed to update.
            }
        });
    }

    public void resetConsent(){
        ConsentInformation.getInstance(context).reset();
    }

    /**
     * The request for every ad load: it carries "npa" = "1" while the stored choice is
     * NON_PERSONALIZED.
     */
    public static AdRequest buildAdRequest(Context context){
        AdRequest.Builder builder = new AdRequest.Builder();
        // Any other status, including UNKNOWN and PERSONALIZED, yields a plain request with no
        // extras.
        if (ConsentInformation.getInstance(context).getConsentStatus() == ConsentStatus.NON_PERSONALIZED) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }
        return builder.build();
    }

    /**
     * Loading is asynchronous, and show is called only from onConsentFormLoaded, after loading has
     * finished.
     */
    private void displayConsentForm(){
        consentForm = new ConsentForm.Builder(context, getPrivacyUrl())
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        // Any exception from show is printed and not rethrown.
                        try{
                            consentForm.show();

                        } catch(Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onConsentFormOpened() {

                    }

                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // Only NON_PERSONALIZED triggers a reload, so a PERSONALIZED choice leaves
                        // the banner as it was loaded. The cast below requires the constructor's
                        // context to be a MainActivity; any other context throws
                        // ClassCastException.
                        if(consentStatus == ConsentStatus.NON_PERSONALIZED) {
                            Bundle extras = new Bundle();
                            extras.putString("npa", "1");
                            AdRequest request = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
                            // The banner already on screen is loaded again with the new choice;
                            // later loads take it from buildAdRequest.
                            ((MainActivity) context).adView.loadAd(request);
                        }
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {

                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .build();

        consentForm.load();
    }

    /**
     * Returns null if PRIVACY_URL fails to parse; the stack trace is printed and the form builder
     * receives that null.
     */
    private URL getPrivacyUrl(){
        URL privacyUrl = null;
        try {
            privacyUrl = new URL(PRIVACY_URL);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return privacyUrl;
    }

}
