/*
 * Enum with two constants, DERIVED and DEFAULT, and no fields or methods.
 */
package com.conviva.apptracker.sampling;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public enum SamplingDecision {
    DERIVED,
    DEFAULT
}
