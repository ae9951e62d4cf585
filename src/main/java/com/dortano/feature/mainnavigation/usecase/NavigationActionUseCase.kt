package com.dortano.feature.mainnavigation.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.flow.Flow
import navigation.NavigationAction
import core.usecase.UseCase

/**
 * Use case that returns a flow of [NavigationAction].
 */
@Instrumented
interface NavigationActionUseCase : UseCase<Flow<NavigationAction?>>
