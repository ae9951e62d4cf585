package com.dortano.feature.browse.usecase

import configs.Configs
import core.usecase.SuspendUseCase

/**
 * Whether an account on hold is sent to the web page where it is managed: only when the settings
 * give that page (account.onHold.manageUrl, empty when not configured).
 */
class IsOnHoldWebRedirectEnabled(private val configs: Configs) : SuspendUseCase<Boolean> {
    override suspend fun invoke(): Boolean = configs.get().account.onHold.manageUrl.isNotEmpty()
}
