package com.sky.core.player.sdk.shared.model

/** Who encodes and serves a stream: the SDK's name for the playout model's [streaming2.StreamingProvider]. */
typealias StreamingProvider = streaming2.StreamingProvider
