/*
 * Builds time info for a single live event. The stage goes into an otherwise empty Availability,
 * which AirTimeFormatter formats together with the start time.
 */
package com.dortano.legacy.collectionadapter.usecase

import app.catalog2.Availability
import app.catalog2.OfferStage
import com.dortano.legacy.collectionadapter.adapter.AirTimeFormatter
import com.dortano.legacy.collectionadapter.adapter.TimeInfo

class SingleLiveEventTimeInfoUseCaseImpl(
    private val singleLiveEventTimeInfoAdapter: AirTimeFormatter,
) : SingleLiveEventTimeInfoUseCase {

    override fun getTimeInfo(eventStage: String?, displayStartTime: Long?): TimeInfo {
        // A null stage skips fromValue and leaves offerStage null.
        val offerStage = eventStage?.let(OfferStage::fromValue)
        // Only the stage is known here; every other availability field stays empty.
        val availability = Availability(null, null, null, null, null, null, null, null, offerStage, null)
        return singleLiveEventTimeInfoAdapter.getInfoForAvailability(availability, displayStartTime)
    }
}
