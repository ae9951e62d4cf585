/*
 * Use case contract deciding whether an optional expiration epoch counts as expired.
 */
package com.dortano.feature.jwt

import core.usecase.UseCaseWithParams

public interface IsJwtExpiredUseCase : UseCaseWithParams<Boolean, IsJwtExpiredUseCase.Params> {

    public data class Params(val expirationEpoch: Long?)
}
