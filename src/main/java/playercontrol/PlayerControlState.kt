/*
 * Closed set of states the player control machine can be in, each a singleton whose toString drops
 * the State suffix for logging.
 */
package playercontrol

sealed interface PlayerControlState {
    /**
     * Reached from any initialized state on FinishedEvent and left only by RestartEvent.
     */
    data object IdleState : PlayerControlState {
        override fun toString() = "Idle"
    }

    data object NotInitializedState : PlayerControlState {
        override fun toString() = "NotInitialized"
    }

    /**
     * Reached when a manual pause arrives before readiness; ReadyEvent then leads to
     * ReadyToManualPlay, not Playing.
     */
    data object WaitingInitializationToManualPlayState : PlayerControlState {
        override fun toString() = "WaitingInitializationToManualPlay"
    }

    data object WaitingInitializationToAutoPlayState : PlayerControlState {
        override fun toString() = "WaitingInitializationToAutoPlay"
    }

    data object PlayingState : PlayerControlState {
        override fun toString() = "Playing"
    }

    data object ManuallyPausedState : PlayerControlState {
        override fun toString() = "ManuallyPaused"
    }

    data object AutoPausedState : PlayerControlState {
        override fun toString() = "AutoPaused"
    }

    data object ReadyToManualPlayState : PlayerControlState {
        override fun toString() = "ReadyToManualPlay"
    }
}
