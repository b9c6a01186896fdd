package com.google.ads.consent;

import android.app.AlertDialog;
import android.content.Context;

import java.net.URL;

/**
 * Stand-in for the ads Consent SDK: a plain dialog with the options the builder enabled; a tap
 * stores that choice.
 */
public class ConsentForm {

    private final Builder builder;

    private ConsentForm(Builder builder) {
        this.builder = builder;
    }

    /**
     * Reports the form as loaded at once and synchronously; the SDK loads its web form first and
     * reports back later.
     */
    public void load() {
        builder.listener.onConsentFormLoaded();
    }

    public void show() {
        AlertDialog.Builder dialogo = new AlertDialog.Builder(builder.context).setCancelable(false);
        if (builder.personalizedAds) {
            dialogo.setPositiveButton("Personalized ads", (d, w) -> elegir(ConsentStatus.PERSONALIZED));
        }
        if (builder.nonPersonalizedAds) {
            dialogo.setNegativeButton("Non-personalized ads", (d, w) -> elegir(ConsentStatus.NON_PERSONALIZED));
        }
        dialogo.setMessage(String.valueOf(builder.privacyUrl)).show();
        builder.listener.onConsentFormOpened();
    }

    private void elegir(ConsentStatus consentStatus) {
        ConsentInformation.getInstance(builder.context).setConsentStatus(consentStatus);
        builder.listener.onConsentFormClosed(consentStatus, false);
    }

    public static class Builder {
        private final Context context;
        private final URL privacyUrl;
        private ConsentFormListener listener;
        private boolean personalizedAds, nonPersonalizedAds;

        public Builder(Context context, URL privacyUrl) {
            this.context = context;
            this.privacyUrl = privacyUrl;
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withPersonalizedAdsOption() {
            personalizedAds = true;
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            nonPersonalizedAds = true;
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(this);
        }
    }
}
