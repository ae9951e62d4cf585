package com.sky.core.player.sdk.userExperience

import com.sky.core.player.sdk.data.SessionMetadata
import com.sky.core.player.sdk.data.SessionOptions

/**
 * Session metadata may be null, but session options are always required.
 */
internal data class PrefetchOvpRequestParams(
    val sessionOptions: SessionOptions,
    val sessionMetadata: SessionMetadata?,
)
