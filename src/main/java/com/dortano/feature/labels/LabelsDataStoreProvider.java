/*
 * Supplies the result of LabelsModule.createLabelsDataStore for the given Android context, from a
 * static method taking the module instance.
 */
package com.dortano.feature.labels;

import android.content.Context;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.Preconditions;

import zm0.c_2;

@Instrumented
public final class LabelsDataStoreProvider implements c_2<androidx.datastore.core.i_2<androidx.datastore.preferences.core.h_2>> {
    public static androidx.datastore.core.i_2<androidx.datastore.preferences.core.h_2> provideDataStore(LabelsModule instance, Context context) {
        // A null value from the module throws NullPointerException here.
        return Preconditions.checkNotNullFromProvides(instance.createLabelsDataStore(context));
    }
}
