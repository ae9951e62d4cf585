/*
 * Closed set of inputs the player control machine reacts to; each singleton's toString drops the
 * Event suffix for shorter transition logs.
 */
package playercontrol

sealed interface PlayerControlEvent {
    /**
     * Manual and auto pairs stay separate: each pause kind is resumed only by its own play event.
     */
    data object ManualPlayEvent : PlayerControlEvent {
        override fun toString() = "ManualPlay"
    }

    data object ManualPauseEvent : PlayerControlEvent {
        override fun toString() = "ManualPause"
    }

    data object AutoPlayEvent : PlayerControlEvent {
        override fun toString() = "AutoPlay"
    }

    data object AutoPauseEvent : PlayerControlEvent {
        override fun toString() = "AutoPause"
    }

    data object ReadyEvent : PlayerControlEvent {
        override fun toString() = "Ready"
    }

    data object RestartEvent : PlayerControlEvent {
        override fun toString() = "Restart"
    }

    data object FinishedEvent : PlayerControlEvent {
        override fun toString() = "Finished"
    }
}
