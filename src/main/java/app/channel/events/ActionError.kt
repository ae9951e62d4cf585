/*
 * A sealed error type for failed actions, with two variants that each wrap a non-null cause.
 */
package app.channel.events

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
sealed class ActionError(cause: Throwable?): Throwable(cause) {
        data class ExceptionError(override val cause: Throwable): ActionError(cause) {
                /**
                 * toString prints a short label and the cause, instead of the class name.
                 */
                override fun toString() = "Generic(cause=$cause)"
        }
        data class NetworkError(override val cause: Throwable): ActionError(cause) {
                override fun toString() = "Network(cause=$cause)"
        }
}
