/*
 * Declares a flow use case that yields lists of video qualities.
 */
package com.dortano.feature.mediaquality

import com.newrelic.agent.android.instrumentation.Instrumented
import core.usecase.FlowUseCase

@Instrumented
interface AvailableQualitiesSource : FlowUseCase<List<VideoQuality>>
