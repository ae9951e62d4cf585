/*
 * Looks up sponsor tracking details for a schedule rail. It fetches the schedule through the rail
 * use case using the entity's id and display start, then builds ad info from the rail's first
 * sponsor campaign. A failed fetch is logged and handled like a missing schedule, so the lookup
 * then returns null.
 */
package com.dortano.feature.welraro.ui.sponsor

import app.catalog.model.CollectionRail
import app.catalog.model.Schedule
import com.galratec.analytics.sponsortracking.SponsorAdInfoProvider
import com.dortano.feature.browse.ErrorEvent
import com.dortano.feature.browse.usecase.GetRailUseCase2
import logging.Log2
import app.report.ErrorReport
import common.result.Result

internal class ScheduleSponsorAdInfoProvider(
    private val getCachedScheduleUseCase: GetRailUseCase2
) : SponsorAdInfoProvider<ScheduleSponsorEntityId> {

    override suspend fun fetchSponsorAdInfo(id: ScheduleSponsorEntityId): SponsorAdInfoProvider.SponsorAdInfo? {
        val schedule = getCachedScheduleUseCase.execute(
            GetRailUseCase2.Params(
                id = Schedule.Id(id.id),
                displayStart = id.displayStart
            )
        )?.let { result ->
            when (result) {
                is Result.Success -> result.value
                is Result.Failure -> {
                    // After logging, the failure maps to null, so the method goes on to return no
                    // ad info.
                    Log2.error(ErrorReport(), ErrorEvent(result.error), "WelraRo") { "Couldn't fetch cached schedule" }
                    null
                }
            }
        }
        // Only the first sponsor is checked. A null or empty tracking id yields null, and missing
        // pixel URLs become empty strings.
        return (schedule?.rail as? CollectionRail)?.sponsors?.firstOrNull()?.let { campaign ->
            campaign.campaignTrackingId?.takeIf { it.isNotEmpty() }?.let { campaignTrackingId ->
                SponsorAdInfoProvider.SponsorAdInfo(
                    trackingId = campaignTrackingId,
                    freewheelInfo = SponsorAdInfoProvider.FreewheelInfo(
                        pixelFreeWheelUrl = campaign.pixelFreeWheelUrl.orEmpty(),
                        pixelThirdPartyUrl = campaign.pixelThirdPartyUrl.orEmpty()
                    )
                )
            }
        }
    }
}
