package com.dortano.feature.ovp.usecase

import ovp.auth.OvpToken

/**
 * Use case to return [OvpToken] from [OvpTokenRepository].
 *
 * If the token in the repository is invalid, attempt to refresh the token using [RefreshOvpTokenUseCase].
 */
interface GetOvpTokenUseCase {
    /**
     * With skipTokenValidation true, the stored token is returned as is, even if invalid, and no
     * refresh is made.
     */
    suspend operator fun invoke(skipTokenValidation: Boolean = false): OvpToken?
}
