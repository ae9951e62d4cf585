/*
 * Refreshes the JWT by passing each invocation straight to the repository's refresh.
 */
package com.dortano.feature.jwt

internal class RefreshJwtTokenUseCaseImpl(
    private val jwtRepository: JwtRepository
) : RefreshJwtTokenUseCase {

    public override suspend operator fun invoke() {
        jwtRepository.refresh()
    }
}
