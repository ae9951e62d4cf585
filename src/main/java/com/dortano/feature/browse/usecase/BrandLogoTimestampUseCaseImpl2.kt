/*
 * Implements the timestamp use case by passing the group id straight to the repository's brand
 * animation timestamp setter, with no logic of its own.
 */
package com.dortano.feature.browse.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.browse.repository.BrandLogoTimestampRepository

@Instrumented
internal class BrandLogoTimestampUseCaseImpl2(
    private val brandLogoTimestampRepository: BrandLogoTimestampRepository,
) : BrandLogoTimestampUseCase2 {
    override suspend fun updateTimestamp(groupId: String) {
        brandLogoTimestampRepository.setBrandAnimationTimestamp(groupId)
    }
}
