package com.comcast.helio.subscription

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import nb.Player

/**
 * An implementation of [EventSubscriptionManager] where the delivery of events happens only when the player it is attached to
 * is in the foreground. Subscribers are invoked on the main dispatcher.
 *
 */
internal class ForegroundEventSubscriptionManager : AbstractEventSubscriptionManager() {
    private var player: Player? = null
    /**
     * Events are dropped, not queued, while no player is set or the player is not in the
     * foreground. Subscribers run later on the main dispatcher, not on the publishing thread.
     */
    override fun publish(event: Event) {
        if (player?.isForeground() == true)
            CoroutineScope(Dispatchers.Main).launch {
                (subscriptions[event::class.java] as MutableList<(event : Event) -> Unit>?)?.toList()?.forEach { it.invoke(event) }
            }
    }

    /**
     * Passing null stops all delivery until a player is set again.
     */
    fun setPlayer(player: Player?) {
        this.player = player
    }
}
