package feature.downloads.usecase

import core.usecase.SuspendUseCase

/**
 * UseCase to clear the Cast/Chromecast session
 */
interface ClearCastSessionUseCase : SuspendUseCase<Unit>
