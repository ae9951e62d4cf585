/*
 * Declares the source of fallback images for the upsell, returned as a success-or-failure result.
 */
package com.dortano.feature.upsell.repository

import com.newrelic.agent.android.instrumentation.Instrumented
import common.result.Result
import upsellmodel.FallbackImages

@Instrumented
interface UpsellFallbackImageRepository {

    suspend fun getFallbackImage(): Result<FallbackImages, Throwable>
}
