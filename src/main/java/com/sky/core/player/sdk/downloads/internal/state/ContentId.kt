package com.sky.core.player.sdk.downloads.internal.state

/** A download's content id, as the download state keys its items. */
internal typealias ContentId = String
