package com.dortano.framework.mparticle

/**
 * Sealed, so the when in logEvent must handle all four states.
 */
public sealed interface MParticleUserState {

    /**
     * The initial state.
     */
    public data object Uninitialized : MParticleUserState

    /**
     * The SDK is attempting to identify and authenticate the user.
     */
    public data object IdentifyingUser : MParticleUserState

    /**
     * The user has been successfully logged in or they are already logged in.
     */
    public data object ReadyToLogEvents : MParticleUserState

    /**
     * Authentication failed with the user.
     */
    public data object FailedToIdentifyUser : MParticleUserState
}
