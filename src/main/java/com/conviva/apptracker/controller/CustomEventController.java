package com.conviva.apptracker.controller;

import com.conviva.apptracker.internal.customevent.CustomEventConfigurationInterface;
import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Interface to allow runtime configuration changes
 * to CustomEvent configuration options.
 **/
@Instrumented
public interface CustomEventController extends CustomEventConfigurationInterface {
}
