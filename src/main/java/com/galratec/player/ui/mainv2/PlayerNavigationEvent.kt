/*
 * Closed set of navigation intents for the player, with CloseEvent as its only member.
 */
package com.galratec.player.ui.mainv2

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.ui.arch.NavigationIntent

@Instrumented
sealed interface PlayerNavigationEvent : NavigationIntent {
    @Instrumented
    object CloseEvent : PlayerNavigationEvent {
        /**
         * Any CloseEvent compares equal, not just the same reference.
         */
        override fun equals(other: Any?): Boolean = this === other || other is CloseEvent

        override fun hashCode(): Int = -1095906892

        /**
         * Prints as "Close" in logs and debug output.
         */
        override fun toString(): String = "Close"
    }
}
