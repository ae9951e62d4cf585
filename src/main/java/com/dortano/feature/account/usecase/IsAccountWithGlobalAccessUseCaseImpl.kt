/*
 * Tells whether the authenticated user's public profile grants global access.
 */
package com.dortano.feature.account.usecase

internal class IsAccountWithGlobalAccessUseCaseImpl(
    private val getPublicProfileUseCase: GetPublicProfileUseCase2,
) : IsAccountWithGlobalAccessUseCase {

    /**
     * A null profile, as returned for guests, or a null flag gives false.
     */
    override suspend operator fun invoke(): Boolean =
        getPublicProfileUseCase()?.globalAccess ?: false
}
