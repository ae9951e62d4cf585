package com.conviva.apptracker.controller;

import com.conviva.apptracker.internal.tracker.SubjectConfigurationInterface;
import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Permits the setting of `Subject`-specific properties at runtime
 */
@Instrumented
public interface SubjectController extends SubjectConfigurationInterface {
}
