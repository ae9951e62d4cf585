/*
 * A converter from the app's video config to the list of video colour spaces to use.
 */
package com.dortano.player.mapper

import com.dortano.core.common.Converter2 as Converter
import appconfig.AppConfig
import app.playout.VideoColorSpace

public interface TrackListMapper : Converter<AppConfig.ConfigResponse.VideoConfig, List<VideoColorSpace>>
