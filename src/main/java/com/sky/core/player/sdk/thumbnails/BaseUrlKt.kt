package com.sky.core.player.sdk.thumbnails

import androidx.media3.exoplayer.dash.manifest.BaseUrl
import com.google.common.collect.ImmutableList

/**
 * Extension method of list of base urls to extract the url of the first element, or an empty string if there is none
 */
internal fun ImmutableList<BaseUrl>?.getFirstBaseUrl() =
  this?.firstOrNull()?.url.orEmpty()
