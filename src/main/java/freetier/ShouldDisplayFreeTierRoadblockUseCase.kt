package freetier

import core.usecase.SuspendUseCase

/**
 * The free-tier roadblock's frequency cap: true when this app start is one the roadblock is shown on.
 */
interface ShouldDisplayFreeTierRoadblockUseCase : SuspendUseCase<Boolean>
