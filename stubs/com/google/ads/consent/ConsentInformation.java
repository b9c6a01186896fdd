package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the ads Consent SDK: keeps the user's choice in the app's SharedPreferences and
 * answers from it, with no network.
 */
public class ConsentInformation {

    private static final String ESTADO = "estado";

    private final SharedPreferences preferencias;

    private ConsentInformation(Context context) {
        preferencias = context.getApplicationContext().getSharedPreferences("consentimiento_anuncios", Context.MODE_PRIVATE);
    }

    /**
     * Each call here makes a new instance, unlike the SDK's single shared one; the preferences
     * file still carries state across instances.
     */
    public static ConsentInformation getInstance(Context context) {
        return new ConsentInformation(context);
    }

    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        listener.onConsentInfoUpdated(getConsentStatus());
    }

    public ConsentStatus getConsentStatus() {
        return ConsentStatus.valueOf(preferencias.getString(ESTADO, ConsentStatus.UNKNOWN.name()));
    }

    public void setConsentStatus(ConsentStatus consentStatus) {
        preferencias.edit().putString(ESTADO, consentStatus.name()).apply();
    }

    public void reset() {
        preferencias.edit().remove(ESTADO).apply();
    }
}
