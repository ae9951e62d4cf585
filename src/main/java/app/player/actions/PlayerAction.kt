/*
 * Player actions; closing the player is the only one defined.
 */
package app.player.actions

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
sealed class PlayerAction {
    @Instrumented
    data object ClosePlayer : PlayerAction()
}
