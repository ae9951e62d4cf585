package com.dortano.feature.labels;

import com.newrelic.agent.android.instrumentation.Instrumented;

import plurals.PluralFormatter;

import zm0.c_2;

@Instrumented
public final class LabelsCacheProvider implements c_2<PluralFormatter> {
    /**
     * Returns the module's createOptions result after f_2.d.
     */
    public static PluralFormatter provideCache(LabelsModule instance) {
        return zm0.f_2.d(instance.createOptions());
    }
}
