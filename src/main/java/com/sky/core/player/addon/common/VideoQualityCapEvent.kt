package com.sky.core.player.addon.common

/**
 * data model for video quality cap event
 */
data class VideoQualityCapEvent(val value: String, val reason: String)
