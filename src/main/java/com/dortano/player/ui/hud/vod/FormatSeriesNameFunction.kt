/*
 * Exposes the repository's series-name formatting as a three-argument function value, with the
 * repository bound at construction.
 */
package com.dortano.player.ui.hud.vod

import com.newrelic.agent.android.instrumentation.Instrumented
import catalog.metadata.ContentMetadataRepository

/** Function reference to [ContentMetadataRepository.formatSeriesName]. */
@Instrumented
 class FormatSeriesNameFunction(
 private val repository: ContentMetadataRepository,
 ) : Function3<String, Int, Int, String> {

 override operator fun invoke(
 seriesName: String,
 episodeNumber: Int,
 seasonNumber: Int,
 ): String {
 // Arguments keep their order: name, episode, then season.
 return repository.formatSeriesName(seriesName, episodeNumber, seasonNumber)
 }

}
