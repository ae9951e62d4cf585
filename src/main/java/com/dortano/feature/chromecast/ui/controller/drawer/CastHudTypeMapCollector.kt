/*
 * Turns each (playback type, rail source) pair into one ChromecastHudType and emits it, so there
 * is exactly one output per input, with None when no branch matches.
 */
package com.dortano.feature.chromecast.ui.controller.drawer

import app.cast.model.PlaybackType2
import app.cast.model.RailSource
import kotlinx.coroutines.flow.FlowCollector

class CastHudTypeMapCollector(
    private val collector: FlowCollector<ChromecastHudType>
) : FlowCollector<Pair<PlaybackType2?, RailSource>> {
    override suspend fun emit(value: Pair<PlaybackType2?, RailSource>) {
        val railSource = value.component2()
        val type = value.component1()
        
        collector.emit(
            when {
                railSource == RailSource.PLAYLIST -> ChromecastHudType.Playlist
                type == PlaybackType2.Preview || type == PlaybackType2.Clip -> ChromecastHudType.Preview
                type == PlaybackType2.Live -> ChromecastHudType.Linear
                // This branch must stay above the general Vod branch. (Vod, VOD_CHANNELS) gives
                // VodChannel, while Vod from any other non-playlist source gives Vod.
                type == PlaybackType2.Vod && railSource == RailSource.VOD_CHANNELS -> ChromecastHudType.VodChannel
                type == PlaybackType2.Vod || type == PlaybackType2.Fer -> ChromecastHudType.Vod
                type == PlaybackType2.SingleLiveEvent -> ChromecastHudType.Sle
                else -> ChromecastHudType.None
            }
        )
    }
}
