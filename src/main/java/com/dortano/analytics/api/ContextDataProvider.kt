/*
 * Supplies string context values keyed by field from a suspending call, in the shape
 * ContextDataBuilder.addValues accepts.
 */
package com.dortano.analytics.api

interface ContextDataProvider {
    suspend fun collectContextValues(): Map<AnalyticsField, String>
}
