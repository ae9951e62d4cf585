/*
 * Supplies the labels store, keyed by Language with string-to-string maps as values, built by
 * LabelsStoreModule from a coroutine scope, the labels repository and the labels KeyedCache.
 */
package com.dortano.feature.labels.store;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.core.cache.KeyedCache;
import com.dortano.feature.labels.repository.Language;

import dagger.internal.Preconditions;

import java.util.Map;

import kotlinx.coroutines.q0_2;

import api.factory.LabelsRepository;

import org.mobilenativefoundation.store.store5.j_2;

@Instrumented
public final class LabelsStoreProvider implements zm0.c_2<j_2<Language, Map<String, String>>> {
    public static j_2<Language, Map<String, String>> provideStore(LabelsStoreModule instance, q0_2 coroutineScope, LabelsRepository labelsRepository, KeyedCache<Language, Map<String, String>> keyedCache) {
        // The module's result is returned as is unless it is null, which throws
        // NullPointerException.
        return Preconditions.checkNotNullFromProvides(instance.provideLabelsStore(coroutineScope, labelsRepository, keyedCache));
    }
}
