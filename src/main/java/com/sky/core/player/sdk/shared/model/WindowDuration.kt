package com.sky.core.player.sdk.shared.model

/**
 * The rewind window of a live stream (two minutes, two or four hours, the whole event): the SDK's
 * name for the playout model's [streaming2.ContentDetails].
 */
typealias WindowDuration = streaming2.ContentDetails
