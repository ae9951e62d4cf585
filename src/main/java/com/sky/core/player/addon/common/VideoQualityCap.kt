package com.sky.core.player.addon.common

/** Addons see the cap the SDK puts on video quality under this name; it is the SDK's own type. */
typealias VideoQualityCap = com.sky.core.player.sdk.trackselection.VideoQualityCap
