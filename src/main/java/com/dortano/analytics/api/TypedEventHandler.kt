/*
 * Suspending handler restricted to the one AnalyticsEvent subtype given by its type parameter.
 */
package com.dortano.analytics.api

interface TypedEventHandler <T : AnalyticsEvent > {
    suspend fun handle (event: T)
}
