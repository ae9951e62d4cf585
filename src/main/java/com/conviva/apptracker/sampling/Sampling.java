/*
 * Enum with two constants, RCFG and NONE, and no fields or methods.
 */
package com.conviva.apptracker.sampling;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public enum Sampling {
    RCFG,
    NONE
}
