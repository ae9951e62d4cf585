package com.sky.core.player.sdk.common

/**
 * Enum representing the video codec of the track (H264 or H265).
 */
enum class VideoCodec(private val value: String) {
  /**
   * The string value is private, so callers only see the constant.
   */
  VIDEO_H264("H264"), VIDEO_H265("H265")
}
