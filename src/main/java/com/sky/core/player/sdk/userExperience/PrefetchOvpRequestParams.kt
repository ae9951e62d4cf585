/*
 * Pairs session options with optional session metadata for a prefetch request.
 */
package com.sky.core.player.sdk.userExperience

import app.player3.SessionMetadata
import app.player3.SessionOptions

data class PrefetchOvpRequestParams(
    val sessionOptions: SessionOptions,
    val sessionMetadata: SessionMetadata?,
)
