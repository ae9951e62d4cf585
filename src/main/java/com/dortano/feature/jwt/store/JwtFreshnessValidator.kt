package com.dortano.feature.jwt.store

import com.dortano.feature.jwt.IsJwtExpiredUseCase
import org.mobilenativefoundation.store.store5.Validator
import session.JwtSession

internal class JwtFreshnessValidator(
    private val isJwtExpiredUseCase: IsJwtExpiredUseCase
) : Validator<JwtSession> {
    /**
     * Inverts the expiry check: an expired token makes the cached item invalid.
     */
    override suspend fun isValid(item: JwtSession): Boolean =
        !isJwtExpiredUseCase(IsJwtExpiredUseCase.Params(item.token))
}
