package castusecase

import core.usecase.SuspendUseCase

/** The name of the device being cast to; null when no cast session is there. */
interface GetCastDeviceNameUseCase : SuspendUseCase<String?>
