/*
 * Refreshes the token, and only if a usable token comes back, then refreshes the user details.
 */
package com.dortano.feature.ovp.usecase

import com.dortano.feature.account.usecase.GetAndUpdateUserDetailsUseCase
import ovp.auth.OvpToken

class RefreshOvpTokenAndAccountUseCaseImpl(
    private val refreshOvpTokenUseCase: RefreshOvpTokenUseCase,
    private val getAndUpdateUserDetailsUseCase: GetAndUpdateUserDetailsUseCase
) : RefreshOvpTokenAndAccountUseCase {

    /**
     * Params are copied by position, so the field order here must match
     * RefreshOvpTokenUseCase.Params. A null result or a null or blank token string yields null.
     */
    override suspend fun invoke(params: RefreshOvpTokenAndAccountUseCase.Params): OvpToken? =
        refreshOvpTokenUseCase(
            RefreshOvpTokenUseCase.Params(
                params.setPersonaId,
                params.isThrottled,
                params.fallbackOnCurrentPersona,
                params.origin
            )
        )?.takeIf { it.token.isNullOrBlank().not() }
            ?.also {
                // Its result is discarded; the token is still returned.
                getAndUpdateUserDetailsUseCase()
            }
}
