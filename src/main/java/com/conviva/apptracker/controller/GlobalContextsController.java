package com.conviva.apptracker.controller;

import com.conviva.apptracker.internal.globalcontexts.GlobalContextsConfigurationInterface;
import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Interface to allow runtime configuration changes
 * to GlobalContexts configuration options.
 */
@Instrumented
public interface GlobalContextsController extends GlobalContextsConfigurationInterface {
}
