/*
 * Lists the kinds of playout call, including live events, downloads and previews.
 */
package com.sky.sps.api.common

/**
 * Call type.
 */
enum class SpsCallType {
    LINEAR, VOD, SINGLE_LIVE_EVENT, DOWNLOAD, PREVIEW
}
