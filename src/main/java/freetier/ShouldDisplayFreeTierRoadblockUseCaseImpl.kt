package freetier

import com.dortano.feature.upsell.repository.UpsellRepository

/**
 * Asks the upsell repository, which counts app starts and days since the last view against the
 * configured thresholds (or tier levels) and records this start.
 */
class ShouldDisplayFreeTierRoadblockUseCaseImpl(
    private val upsellRepository: UpsellRepository,
) : ShouldDisplayFreeTierRoadblockUseCase {
    override suspend fun invoke(): Boolean = upsellRepository.shouldShowUpsell()
}
