package com.conviva.apptracker.util;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * The constant names are part of this public enum, so renaming one changes the value any caller
 * matches on or stores.
 */
@Instrumented
public enum Basis {

    // The data subject has given their explicit consent.
    CONSENT,

    // The necessity to process the data in order to provide a certain contractual service (e.g. fulfil sales order).
    CONTRACT,

    // Processing is necessary in order to meet certain legal obligations (not contractual e.g. tax law / GDPR).
    LEGAL_OBLIGATION,

    // Processing may be in the vital interest of the data subject or of multiple parties (e..g health emergency).
    // This basis may no longer be applicable when an individual is able to provide consent or can take steps to protect themselves.
    VITAL_INTERESTS,

    // Processing conducted to fulfil a public task or official authority held by the data controller that is laid down in law (e.g. government).
    PUBLIC_TASK,

    // If no other justification exists, data controller needs to conduct a review of his interests and determine whether they outweigh those of data competing subjects.
    // It can only be used when data subjects are not legally obliged to include personal data (e.g. emails address required to deliver results of a medical test).
    LEGITIMATE_INTERESTS
}
