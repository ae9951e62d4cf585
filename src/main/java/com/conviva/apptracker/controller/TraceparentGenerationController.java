package com.conviva.apptracker.controller;

import com.conviva.apptracker.internal.traceparent.TraceparentGenerationConfigurationInterface;
import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Interface to allow runtime configuration changes
 * to TraceparentGeneration configuration options.
 **/
@Instrumented
public interface TraceparentGenerationController extends TraceparentGenerationConfigurationInterface {

}
