/*
 * Wraps the repository's premium badge check as a suspend callable that turns a list of segment
 * ids into a show-or-hide decision.
 */
package com.dortano.player.ui.hud.vod

import com.newrelic.agent.android.instrumentation.Instrumented
import catalog.metadata.ContentMetadataRepository

/** Function reference to [ContentMetadataRepository.shouldShowPremiumBadge]. */
@Instrumented
 class PremiumBadgeFunction(
 private val buffer: ContentMetadataRepository,
 ) {

 suspend operator fun invoke(allSegmentIds: List<String>): Boolean {
 return buffer.shouldShowPremiumBadge(allSegmentIds)
 }

}
