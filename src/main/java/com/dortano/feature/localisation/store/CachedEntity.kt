/*
 * Kinds of cached data, each resolved to its own TTL.
 */
package com.dortano.feature.localisation.store

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
enum class CachedEntity {
    FALLBACK,
    LOCALISATION,
    TERRITORY,
    BOUQUET,
}
