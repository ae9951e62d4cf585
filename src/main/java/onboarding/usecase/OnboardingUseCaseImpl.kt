package onboarding.usecase

import com.dortano.feature.rsn.repository.RsnRepository
import datastore.FetchMode
import rsn.ImagesWidget

internal class OnboardingUseCaseImpl constructor(
    private val repository: RsnRepository,
) : OnboardingUseCase {
    /**
     * Serves cached images when present without forcing a refresh, so onboarding avoids waiting on
     * the network.
     */
    override suspend fun execute(): ImagesWidget? = repository.getRsnBackgroundImages(
        fetchMode = FetchMode.CachedFetch(refresh = false),
    )
}
