/*
 * Supplies a PluralFormatter by delegating to LabelsModule.createOptions from a static method that
 * takes the module instance as its argument.
 */
package com.dortano.feature.labels;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.Preconditions;

import plurals.PluralFormatter;

import zm0.c_2;

@Instrumented
public final class LabelsCacheProvider implements c_2<PluralFormatter> {
    /**
     * Returns the module's createOptions result after Preconditions.checkNotNullFromProvides.
     */
    public static PluralFormatter provideCache(LabelsModule instance) {
        // A null result throws NullPointerException here.
        return Preconditions.checkNotNullFromProvides(instance.createOptions());
    }
}
