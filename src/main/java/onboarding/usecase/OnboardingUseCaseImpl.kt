/*
 * Implements the use case by asking the repository for background images through a cached fetch
 * mode with refresh set to false.
 */
package onboarding.usecase

import com.dortano.feature.rsn.repository.RsnRepository
import datastore.FetchMode
import rsn.RSNImagesWidget as ImagesWidget

internal class OnboardingUseCaseImpl constructor(
    private val repository: RsnRepository,
) : OnboardingUseCase {
    /**
     * The repository's result is returned unchanged, so a null from it reaches the caller as is.
     */
    override suspend fun invoke(): ImagesWidget? = repository.getRSNBackgroundImages(
        strategy = FetchMode.CachedFetch(refresh = false),
    )
}
