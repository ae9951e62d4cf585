package com.dortano.framework.mparticle

/**
 * Gates event logging on user identification state so events sent before identity is known keep
 * their order or are dropped.
 */
public interface MParticleQueue {

    /**
     * The state of the MParticle SDK component.
     *
     * When [state] is [MParticleUserState.ReadyToLogEvents],
     * events are logged immediately and all earlier requested
     * events flushed.
     *
     * This is a 3 step process:
     *
     * 1. When events are requested, if no SDK state has been set,
     * events are queued until the SDK has started.
     *
     * 2. When the SDK starts to verify who the user is, events
     * continue to be queued. If the process is unsuccessful,
     * new incoming events are ignored.
     *
     * 3. When the state is [MParticleUserState.ReadyToLogEvents],
     * events are logged immediately and all previously
     * queued events flushed.
     *
     * For example, where [state] is [MParticleUserState.IdentifyingUser]:
     *
     * ```
     * logEvent { identifyUser() } // Queued
     * logEvent { identifyUser() } // Queued
     * logEvent { identifyUser() } // Queued
     *
     * setState(MParticleUserState.ReadyToLogEvents) // Events flushed and state set to ready
     *
     * logEvent { markForSubmission() } // Logged immediately
     *
     * // Expects: 3 x identifyUser(), 1 x markForSubmission() in that order
     * ```
     */
    public fun setState(state: MParticleUserState)

    /**
     * Request an event is logged to the MParticle SDK.
     *
     * For example, where [state] is [MParticleUserState.IdentifyingUser]:
     * ```
     * logEvent { identifyUser() } // Queued
     * logEvent { identifyUser() } // Queued
     * logEvent { identifyUser() } // Queued
     *
     * setState(MParticleUserState.ReadyToLogEvents) // Events flushed
     *
     * logEvent { markForSubmission() } // Logged immediately
     *
     * // Expects: 3 x identifyUser(), 1 x markForSubmission() in that order
     * ```
     */
    public suspend fun logEvent(action: suspend () -> Unit)
}
