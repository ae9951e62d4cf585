/*
 * Holds analytics values keyed by field; ContextDataBuilder.build produces it from the builder's
 * accumulated map.
 */
package com.dortano.analytics.api

data class ContextData(
    val data: Map<AnalyticsField, Any>,
)
