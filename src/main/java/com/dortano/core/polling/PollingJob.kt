/*
 * Describes a polling job as an id and an interval: Constant holds a fixed duration and a Unit
 * action, while Dynamic holds a start delay and an action returning an optional Duration. Both
 * intervals define equality without their actions.
 */
package com.dortano.core.polling

import kotlin.time.Duration

data class PollingJob(val id: String, val interval: Interval) {
    sealed interface Interval {
        class Dynamic(
            val startDelay: Duration,
            val action: suspend () -> Duration?,
        ) : Interval {
            // Equality ignores the action and only compares the start delay
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                // Comparing runtime classes keeps a Dynamic from ever equalling a Constant.
                if (javaClass != other?.javaClass) return false
                other as Dynamic
                return startDelay == other.startDelay
            }

            /**
             * Hashing only startDelay matches equals, so PollingJob instances that differ only in
             * their action compare equal and share a hash.
             */
            override fun hashCode(): Int = startDelay.hashCode()

            override fun toString(): String = "Dynamic(startDelay=$startDelay, action=$action)"
        }

        class Constant(
            val duration: Duration,
            val action: suspend () -> Unit,
        ) : Interval {
            // Equality ignores the action and only compares the duration
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (javaClass != other?.javaClass) return false
                other as Constant
                return duration == other.duration
            }

            override fun hashCode(): Int = duration.hashCode()

            override fun toString(): String = "Constant(duration=$duration, action=$action)"
        }
    }
}
