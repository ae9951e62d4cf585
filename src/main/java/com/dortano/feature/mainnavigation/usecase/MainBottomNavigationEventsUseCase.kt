package com.dortano.feature.mainnavigation.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import navigation.MainBottomNavigationEvent
import core.usecase.FlowUseCase

/**
 * Use case that returns the stream of bottom navigation events.
 */
@Instrumented
interface MainBottomNavigationEventsUseCase : FlowUseCase<MainBottomNavigationEvent>
