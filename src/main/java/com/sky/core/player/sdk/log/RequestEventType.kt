package com.sky.core.player.sdk.log

/**
 * Steps of a request (OVP, DRM, VAC, ads) in the startup log. Declaration order matters: the
 * first constant starts the phase and the last ends it (see Event).
 */
enum class RequestEventType { Requesting, Responded }
