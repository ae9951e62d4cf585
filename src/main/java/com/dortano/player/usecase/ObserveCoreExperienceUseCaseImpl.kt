/*
 * Returns the builder's prefetchAllowedFlow as is, so collectors get its current value on
 * collection and then each later change.
 */
package com.dortano.player.usecase

import com.dortano.player.builder.CoreExperienceBuilder
import kotlinx.coroutines.flow.StateFlow

internal class ObserveCoreExperienceUseCaseImpl(
    private val coreExperienceBuilder: CoreExperienceBuilder
) : ObserveCoreExperienceUseCase {
    override fun invoke(): StateFlow<Boolean> {
        return coreExperienceBuilder.prefetchAllowedFlow
    }
}
