/*
 * Maps the two image outcomes to two sponsor tracker calls. Both build the same entity id from the
 * view model's sponsor entity and the selected date, and both pass the same page type.
 */
package com.dortano.feature.welraro.ui.screens

import com.dortano.feature.welraro.ui.screens.WelraRoEvent.SponsorImageLoaded
import com.dortano.feature.welraro.ui.sponsor.ScheduleSponsorEntityId
import kotlinx.coroutines.CoroutineScope
import app.pagetype.PageType2

/**
 * Tracks interactive schedule sponsor image displays and load failures.
 */
internal class SponsorImageLoadedAction(
    private val event: SponsorImageLoaded,
    private val viewModel: WelraRoViewModel,
    private val state: WelraRoUiState
) {

    @Suppress("UNUSED_PARAMETER")
    suspend operator fun invoke(@Suppress("UNUSED_PARAMETER") scope: CoroutineScope) = when (event) {
        // Only the display call takes an index, and it is always 1; without a selected date the
        // schedule date is null.
        SponsorImageLoaded.Displayed -> viewModel.sponsorTracker.trackSponsorAdDisplay(
            sponsorEntityId = ScheduleSponsorEntityId(
                sponsorEntityId = viewModel.sponsorEntity.id,
                scheduleDate = state.selectedDate?.value?.atStartOfDay(),
            ),
            pageType = PageType2.PeacockCuratedRail,
            index = 1,
        )

        // A failure records no index.
        SponsorImageLoaded.Failed -> viewModel.sponsorTracker.trackSponsorAdLoadFailed(
            sponsorEntityId = ScheduleSponsorEntityId(
                sponsorEntityId = viewModel.sponsorEntity.id,
                scheduleDate = state.selectedDate?.value?.atStartOfDay(),
            ),
            pageType = PageType2.PeacockCuratedRail,
        )
    }
}
