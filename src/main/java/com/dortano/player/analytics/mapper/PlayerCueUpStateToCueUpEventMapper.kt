/*
 * Contract for building a cue-up analytics event from a prompt type and an optional dismiss time;
 * callers send nothing when it returns null.
 */
package com.dortano.player.analytics.mapper

import com.dortano.analytics.api.PromptEventType
import com.dortano.player.analytics.PlaybackAnalyticsEvent

interface PlayerCueUpStateToCueUpEventMapper {
    suspend fun map(state: PromptEventType, timeToDismissCueUpInSeconds: Int?): PlaybackAnalyticsEvent.CueUp?
}
