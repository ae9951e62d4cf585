package com.dortano.feature.mainnavigation.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.mainnavigation.repository.NavigationActionRepository

/**
 * Default implementation of [NavigationActionUseCase].
 *
 * @property navigationActionRepository - repository for returning the Navigation actions
 */
@Instrumented
class NavigationActionUseCaseImpl(
    private val navigationActionRepository: NavigationActionRepository,
) : NavigationActionUseCase {

    /**
     * Returns the repository flow as is; its values may be null, per the NavigationActionUseCase
     * type.
     */
    override operator fun invoke() = navigationActionRepository.navigationAction
}
