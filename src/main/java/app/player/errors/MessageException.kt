/*
 * Exception created only through a no-argument constructor, so its message stays null.
 */
package app.player.errors

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
class MessageException : Exception {
    constructor()

    private var msg: String? = null
}
