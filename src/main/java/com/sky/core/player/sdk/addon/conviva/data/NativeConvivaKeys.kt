/*
 * Holds the string keys and values this add-on hands to the Conviva SDK: setting names, content
 * metadata keys, playback metric names, player states, user-wait events and ad metadata keys.
 * Every member is a companion `val` rather than a `const`, so Kotlin callers read
 * `NativeConvivaKeys.X`, while Java callers go through `NativeConvivaKeys.Companion`.
 */
package com.sky.core.player.sdk.addon.conviva.data

import com.conviva.sdk.ConvivaSdkConstants.Events
import com.conviva.sdk.ConvivaSdkConstants.PlayerState

class NativeConvivaKeys {
    companion object {
        /**
         * These two keys have no `Conviva.` prefix. `PREFETCH`, `CONTENT_ASSET_NAME`,
         * `INITIAL_CONNECTION_TYPE` and `SERIAL_NUMBER` also lack it.
         */
        val GATEWAY_URL = "gatewayUrl"
        val LOG_LEVEL = "logLevel"
        /**
         * Five of these keys have the same strings as the `METADATA_*` keys below: stream URL,
         * asset name, default resource, duration and encoded frame rate. If one of a pair is
         * renamed without the other, the two names stop pointing at the same key.
         */
        val STREAM_URL = "Conviva.streamUrl"
        val ASSET_NAME = "Conviva.assetName"
        val IS_LIVE = "Conviva.isLive"
        val PLAYER_NAME = "Conviva.playerName"
        val VIEWER_ID = "Conviva.viewerId"
        val DEFAULT_RESOURCE = "Conviva.defaultResource"
        val DURATION = "Conviva.duration"
        val ENCODED_FRAME_RATE = "Conviva.encodedFrameRate"
        val IS_OFFLINE_PLAYBACK = "Conviva.offlinePlayback"
        val PREFETCH = "prefetch"
        val FRAMEWORK_NAME = "Conviva.framework"
        val FRAMEWORK_VERSION = "Conviva.frameworkVersion"

        /**
         * These values are not literals. They are built once, when the companion initialises, from
         * the SDK's `PlayerState` enum via `toString()`, so they always match what the linked SDK
         * reports.
         */
        val PLAYER_STATE_STOPPED = PlayerState.STOPPED.toString()
        val PLAYER_STATE_PLAYING = PlayerState.PLAYING.toString()
        val PLAYER_STATE_BUFFERING = PlayerState.BUFFERING.toString()
        val PLAYER_STATE_PAUSED = PlayerState.PAUSED.toString()
        val PLAYER_STATE_UNKNOWN = PlayerState.UNKNOWN.toString()

        /**
         * Every metric name uses the `Conviva.playback_` prefix. Seek start and seek end are
         * separate keys rather than one key with a value.
         */
        val PLAYBACK_METRIC_PLAYER_STATE: String = "Conviva.playback_state"
        val PLAYBACK_METRIC_BITRATE: String = "Conviva.playback_bitrate"
        val PLAYBACK_METRIC_AVG_BITRATE: String = "Conviva.playback_avg_bitrate"
        val PLAYBACK_METRIC_ENCODED_FRAMERATE: String = "Conviva.playback_encoded_frame_rate"
        val PLAYBACK_METRIC_PLAY_HEAD_TIME: String = "Conviva.playback_head_time"
        val PLAYBACK_METRIC_BUFFER_LENGTH: String = "Conviva.playback_buffer_length"
        val PLAYBACK_METRIC_RESOLUTION: String = "Conviva.playback_resolution"
        val PLAYBACK_METRIC_RENDERED_FRAMERATE: String = "Conviva.playback_frame_rate"
        val PLAYBACK_METRIC_SEEK_STARTED: String = "Conviva.playback_seek_started"
        val PLAYBACK_METRIC_SEEK_ENDED: String = "Conviva.playback_seek_ended"
        val PLAYBACK_METRIC_CDN_IP: String = "Conviva.playback_cdn_ip"
        val PLAYBACK_METRIC_DROPPED_FRAMES_COUNT: String = "Conviva.playback_dropped_frames_count"

        /**
         * Like the player states, these come from the SDK's `Events` enum and are not fixed
         * strings.
         */
        val USER_WAIT_STARTED: String = Events.USER_WAIT_STARTED.toString()
        val USER_WAIT_ENDED: String = Events.USER_WAIT_ENDED.toString()
        val METADATA_STREAM_URL: String = "Conviva.streamUrl"
        val METADATA_ASSET_NAME: String = "Conviva.assetName"
        val METADATA_DEFAULT_RESOURCE: String = "Conviva.defaultResource"
        val METADATA_DURATION: String = "Conviva.duration"
        val METADATA_ENCODED_FRAMERATE: String = "Conviva.encodedFrameRate"
        /**
         * The ad keys all sit under the `c3.ad.` namespace. The `FIRST_AD_*` keys are separate
         * names from `AD_ID`, `AD_SYSTEM` and `AD_CREATIVE_ID`.
         */
        val AD_TECHNOLOGY = "c3.ad.technology"
        val AD_ID = "c3.ad.id"
        val AD_SYSTEM = "c3.ad.system"
        val AD_POSITION: String = "c3.ad.position"
        val AD_IS_SLATE: String = "c3.ad.isSlate"
        val AD_MEDIA_FILE_API_FRAMEWORK: String = "c3.ad.mediaFileApiFramework"
        val AD_STITCHER: String = "c3.ad.adStitcher"
        val AD_CREATIVE_ID: String = "c3.ad.creativeId"
        val FIRST_AD_ID: String = "c3.ad.firstAdId"
        val FIRST_AD_SYSTEM: String = "c3.ad.firstAdSystem"
        val FIRST_AD_CREATIVE_ID: String = "c3.ad.firstCreativeId"
        val AD_MANAGER_NAME: String = "c3.ad.adManagerName"
        val AD_MANAGER_VERSION: String = "c3.ad.adManagerVersion"
        val AD_CATEGORY: String = "c3.ad.category"
        val AD_CLASSIFICATION: String = "c3.ad.classification"
        val AD_DAY_PART: String = "c3.ad.dayPart"
        val AD_SESSION_START_EVENT: String = "c3.ad.sessionStartEvent"
        val AD_UNIT_NAME: String = "c3.ad.unitName"
        val CONTENT_ASSET_NAME = "contentAssetName"
        val INITIAL_CONNECTION_TYPE: String = "initialconnection"
        val SERIAL_NUMBER: String = "serialnumber"
    }
}
