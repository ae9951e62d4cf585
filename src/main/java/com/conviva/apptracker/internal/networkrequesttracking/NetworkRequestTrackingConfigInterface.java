package com.conviva.apptracker.internal.networkrequesttracking;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.Set;

/**
 * Read-only view of the settings that control automatic network request tracking, including the
 * block list and the size limits applied to captured data.
 */
@Instrumented
public interface NetworkRequestTrackingConfigInterface {

    /**
     * Method to get if network request auto tracking is enabled
     *
     * @return Boolean value indicating if network request auto tracking is enabled
     */
    boolean isNetworkRequestAutoTracking();

    /**
     * Method to get the list of url domains to be blocked from network request tracking
     *
     * @return the list of urls to be blocked from network request tracking
     */
    Set<String> getBlockList();

    /**
     * Method to get block list collect conditions
     *
     * @return the block list collect conditions
     */
    String getCollectBlockConditions();

    /**
     * Method to get collected Attributes string
     *
     * @return the collected Attributes value
     */
    String getCollectedAttr();

    /**
     * Method to get The limit indicating the maximum length the Network Request URL Query param data should be
     *
     * @return the the maximum length the Network Request URL Query param data should be
     */
    int getMaxQueryParamsLength();

    /**
     * Method to get The limit indicating the maximum size of the request/response body in bytes the client SDK can send.
     *
     * @return the maximum size of the request/response body in bytes the client SDK can send
     */
    int getMaxRequestResponseBodySize();
}
