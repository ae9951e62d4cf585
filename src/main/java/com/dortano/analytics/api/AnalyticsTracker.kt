package com.dortano.analytics.api

/**
 * Implementations turn a raw string map into ContextData, suspending while they resolve it.
 */
public interface AnalyticsTracker {
    /**
     * Resolves an analytics map to context data
     */
    public suspend fun track(analyticsMap: Map<String, String>): ContextData
}
