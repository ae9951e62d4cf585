/*
 * Lists eight playback kinds, kept by name through code shrinking.
 */
package com.dortano.player.legacy.model.session

import androidx.annotation.Keep

@Keep
enum class CorePlaybackType {
    Linear, Vod, Sle, Clip, Preview, Fer, Download, VerticalClip
}
