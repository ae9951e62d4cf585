package com.dortano.feature.profiles.currentpersona.usecase

/**
 * Use case to store the current persona lock flag.
 */
public interface SetCurrentPersonaLockUseCase {
    /**
     * Suspends for callers, though storing the flag may complete later.
     */
    public suspend operator fun invoke(isLocked: Boolean)
}
