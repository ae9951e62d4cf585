package com.dortano.feature.downloads.usecase

import core.usecase.SuspendUseCase

/**
 * Returns true if allowed to download on current network (return value false if Data Download setting is active &
 * wifi only enabled & connected to mobile network)
 */
interface CanDownloadOnCurrentNetworkUseCase : SuspendUseCase<Boolean>
