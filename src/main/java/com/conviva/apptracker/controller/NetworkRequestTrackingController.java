package com.conviva.apptracker.controller;

import com.conviva.apptracker.internal.networkrequesttracking.NetworkRequestTrackingConfigInterface;
import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Interface to allow runtime configuration changes
 * to NetworkRequestTracking configuration options.
 **/
@Instrumented
public interface NetworkRequestTrackingController extends NetworkRequestTrackingConfigInterface {

}
