package com.google.ads.consent;

/** Stand-in for the Google consent SDK's ConsentStatus (consent-library): the user's ad consent. */
public enum ConsentStatus {
    UNKNOWN,
    NON_PERSONALIZED,
    PERSONALIZED
}
