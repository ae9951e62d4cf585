package com.conviva.apptracker.internal.gdpr;

import androidx.annotation.Nullable;

import com.conviva.apptracker.util.Basis;
import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * @hide
 */
@Instrumented
public interface GdprConfigurationInterface {

    /**
     * The id of the current document for processing per GDPR
     *
     * @return an id string
     */
    @Nullable
    String getDocumentId();

    /**
     * The description of the current document for processing per GDPR
     *
     * @return an description string
     */
    @Nullable
    String getDocumentDescription();

    /**
     * The version of the current document for processing per GDPR
     *
     * @return an version string
     */
    @Nullable
    String getDocumentVersion();

    /**
     * The basis for processing per GDPR
     *
     * @return an basis option
     */
    @Nullable
    Basis getBasisForProcessing();
}
