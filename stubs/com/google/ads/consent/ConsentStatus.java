package com.google.ads.consent;

/** Stand-in for the ads Consent SDK: the user's choice. */
public enum ConsentStatus {
    UNKNOWN, NON_PERSONALIZED, PERSONALIZED
}
