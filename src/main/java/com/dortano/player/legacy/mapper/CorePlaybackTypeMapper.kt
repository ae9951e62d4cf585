/*
 * Maps each core playback type one-to-one onto the SDK's PlaybackType.
 */
package com.dortano.player.legacy.mapper

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.player.legacy.model.session.CorePlaybackType
import com.sky.core.player.sdk.common.ovp.PlaybackType

/**
 * The `when` is exhaustive with no else branch, so a new core type breaks the build until it is
 * mapped. Vod, Sle and Fer map to differently named SDK values.
 */
@Instrumented
fun CorePlaybackType.toPlaybackType(): PlaybackType = when (this) {
    CorePlaybackType.Linear -> PlaybackType.Linear
    CorePlaybackType.Vod -> PlaybackType.VOD
    CorePlaybackType.Sle -> PlaybackType.SingleLiveEvent
    CorePlaybackType.Clip -> PlaybackType.Clip
    CorePlaybackType.Preview -> PlaybackType.Preview
    CorePlaybackType.Fer -> PlaybackType.FullEventReplay
    CorePlaybackType.Download -> PlaybackType.Download
    CorePlaybackType.VerticalClip -> PlaybackType.VerticalClip
}
