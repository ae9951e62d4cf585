package roadblockinfo

import com.dortano.feature.upsell.repository.UpsellRepository
import upsellmodel.FreeTierRoadblockInformation

/**
 * The free-tier roadblock's decision for this app start, as the upsell repository resolved it when
 * the start-up asked whether to show the roadblock; null before that, or when no tier applies.
 */
class GetFreeTierRoadblockInformationUseCase(
    private val upsellRepository: UpsellRepository,
) {
    operator fun invoke(): FreeTierRoadblockInformation? = upsellRepository.roadblockState
}
