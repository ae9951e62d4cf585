/*
 * Implements the JWT claims use case by handing back the repository's observed token flow
 * unchanged.
 */
package com.dortano.feature.jwt

import kotlinx.coroutines.flow.Flow
import token.JwtClaims

internal class GetJwtTokenUseCaseImpl(
    private val jwtRepository: JwtRepository
) : GetJwtTokenUseCase {

    override fun invoke(): Flow<JwtClaims?> = jwtRepository.observeToken()
}
