package chromecast

import core.usecase.SuspendUseCase

/**
 * Sends the current account data (the newly selected or edited profile) to a connected Chromecast
 * receiver; who's watching calls it after switching to a different profile, edit profile after
 * editing the current one.
 */
interface UpdateChromecastAccountDataUseCase : SuspendUseCase<Unit>
