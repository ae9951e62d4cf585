/*
 * Decides when sponsor ad analytics fire. A display call looks up the entity's ad info through the
 * first provider whose key class is assignable from the entity's runtime class. It then reports to
 * the tracker only if that entity and tracking ID pair has not been seen since the last reset.
 * Load failures are logged as errors on every call, with no deduplication. The seen set belongs to
 * this instance and lasts until reset clears it.
 */
package com.galratec.analytics.sponsortracking

import com.newrelic.agent.android.instrumentation.Instrumented
import logging.Log2
import logging.MarkerFactory
import app.pagetype.PageType2
import app.report.ErrorReport

/**
 * See [SponsorTrackingHandler]
 *
 * @param sponsorAdInfoProviders to find the sponsor ad information.
 * @param sponsorTrackingTracker to actually do the analytics tracking.
 */
internal class SponsorTrackingHandlerImpl constructor(
  private val sponsorTrackingTracker: SponsorTrackingTracker,
  private val sponsorAdInfoProviders: Map<
    Class<out SponsorEntityId>,
    @JvmSuppressWildcards SponsorAdInfoProvider<*>
  >
) : SponsorTrackingHandler {

  /**
   * Data class equality makes the set key the pair of entity and tracking ID, so deduplication
   * also depends on how each SponsorEntityId implementation defines equals.
   */
  @Instrumented
  private data class TrackedSponsor(
    val sponsorEntityId: SponsorEntityId,
    val trackingId: String
  )

  /**
   * Grows with each newly reported sponsor and is emptied only by reset.
   */
  private val trackedSponsors = LinkedHashSet<TrackedSponsor>()

  private suspend fun findSponsorAdInfo(
    sponsorEntityId: SponsorEntityId
  ): SponsorAdInfoProvider.SponsorAdInfo? {
    @Suppress("UNCHECKED_CAST")
    val sponsorAdInfoProvider: SponsorAdInfoProvider<SponsorEntityId>? = sponsorAdInfoProviders
      .filter {
        // When several key classes match, the map's iteration order picks the provider; a key of
        // SponsorEntityId itself would match every entity.
        it.key.isAssignableFrom(sponsorEntityId::class.java)
      }
      .entries
      .firstOrNull()
      ?.value as SponsorAdInfoProvider<SponsorEntityId>?

    if (sponsorAdInfoProvider == null) {
      // A missing provider is only logged; the null result makes both public methods return early.
      Log2.warn(tag = "SponsorTrackingHandler") {
        "No data provider found for ${sponsorEntityId::class.java}."
      }
    }

    return sponsorAdInfoProvider?.fetchSponsorAdInfo(sponsorEntityId)
  }

  private fun reportSponsorAd(
    trackingId: String?,
    freewheelInfo: SponsorAdInfoProvider.FreewheelInfo,
    position: Int,
    placement: PageType2
  ) {
    // Null IDs and URLs become empty strings, so the tracker always gets non-null values.
    sponsorTrackingTracker.trackSponsorAd(
      campaignTrackingId = trackingId.orEmpty(),
      freewheelUrl = freewheelInfo.pixelFreeWheelUrl.orEmpty(),
      thirdPartyUrl = freewheelInfo.pixelThirdPartyUrl.orEmpty(),
      placement = placement,
      position = position
    )
  }

  private fun trackOnce(
    sponsors: MutableSet<TrackedSponsor>,
    sponsorEntityId: SponsorEntityId,
    trackingId: String?,
    trackAction: () -> Unit
  ) {
    // A null tracking ID is stored as "", so null and empty IDs count as the same sponsor.
    val trackedSponsor = TrackedSponsor(sponsorEntityId, trackingId.orEmpty())

    // The sponsor is marked as tracked before the action runs, so if reporting throws it is still
    // not reported again.
    if (sponsors.contains(trackedSponsor).not()) {
      sponsors.add(trackedSponsor)
      trackAction()
    }
  }

  override suspend fun trackSponsorAdLoadFailed(
    sponsorEntityId: SponsorEntityId,
    placement: PageType2
  ) {
    // With no ad info there is nothing to log, so the failure goes unrecorded.
    val sponsorAdInfo = findSponsorAdInfo(sponsorEntityId) ?: return

    Log2.error(
      ErrorReport().attach(
        MarkerFactory.create(
          "trackingId" to sponsorAdInfo.trackingId,
          "pixelThirdPartyUrl" to sponsorAdInfo.freewheelInfo.pixelThirdPartyUrl,
          "pixelFreeWheelUrl" to sponsorAdInfo.freewheelInfo.pixelFreeWheelUrl,
          "placement" to placement.value
        )
      )
    ) {
      "Freewheel image failed to load."
    }
  }

  override suspend fun trackSponsorAdDisplay(
    sponsorEntityId: SponsorEntityId,
    placement: PageType2,
    position: Int
  ) {
    val sponsorAdInfo = findSponsorAdInfo(sponsorEntityId) ?: return

    // Placement and position are not part of the key. For example, entity A with ID "x" shown at
    // position 0 and then at position 3 is reported only once.
    trackOnce(trackedSponsors, sponsorEntityId, sponsorAdInfo.trackingId) {
      reportSponsorAd(
        trackingId = sponsorAdInfo.trackingId,
        freewheelInfo = sponsorAdInfo.freewheelInfo,
        placement = placement,
        position = position
      )
    }
  }

  override fun reset() {
    // After clearing, the next display of each sponsor is reported again.
    trackedSponsors.clear()
  }
}
