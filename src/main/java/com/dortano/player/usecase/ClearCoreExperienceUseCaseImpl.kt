/*
 * Implements the clear use case by passing each invocation straight to the builder's stop method.
 */
package com.dortano.player.usecase

import com.dortano.player.builder.CoreExperienceBuilder

internal class ClearCoreExperienceUseCaseImpl(
    private val coreExperienceBuilder: CoreExperienceBuilder
) : ClearCoreExperienceUseCase {

    override operator fun invoke() {
        coreExperienceBuilder.stop()
    }
}
