/*
 * Contract for turning a player control action into a ControlClicked analytics event, or null.
 */
package com.dortano.player.analytics.mapper

import com.dortano.analytics.api.PlayerAction
import com.dortano.player.analytics.PlaybackAnalyticsEvent

interface PlayerControlEventToControlClickedEventMapper {
    suspend fun map(control: PlayerAction): PlaybackAnalyticsEvent.ControlClicked?
}
