/*
 * Supplies the labels cache, a KeyedCache from Language to string-to-string maps, built by
 * LabelsStoreModule from the labels file data source.
 */
package com.dortano.feature.labels.store;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.core.cache.KeyedCache;
import com.dortano.feature.labels.repository.Language;

import dagger.internal.Preconditions;

import java.util.Map;

@Instrumented
public final class LabelsCacheStoreProvider implements zm0.c_2<KeyedCache<Language, Map<String, String>>> {
    public static KeyedCache<Language, Map<String, String>> provideCache(LabelsStoreModule instance, LabelsFileDataSource labelsFileDataSource) {
        // Null from provideLabelsCache throws NullPointerException.
        return Preconditions.checkNotNullFromProvides(instance.provideLabelsCache(labelsFileDataSource));
    }
}
