/*
 * Decides whether a channel schedule item may be shown from the kind of broadcast data it carries.
 * Linear schedule items are always accepted. VOD items are handed to the content segments check
 * with their own segment list, and its result is returned unchanged.
 */
package com.dortano.feature.channels.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.account.usecase.CheckContentSegmentsUseCase
import app.badging.LinearChannelScheduleItem
import app.badging.VodChannelScheduleItem

@Instrumented
public class ContentSegmentsCheckUseCaseImpl(private val checkContentSegments: CheckContentSegmentsUseCase) :
    HasChannelAssetRightsUseCase {
    override suspend operator fun invoke(params: HasChannelAssetRightsUseCase.HasChannelAssetRightsParams): Boolean {
        return when (val data = params.broadcast.data) {
            is LinearChannelScheduleItem.ScheduleItemData -> true

            is VodChannelScheduleItem.ScheduleItemData -> checkSegments(data)
        }
    }

    private suspend fun checkSegments(data: VodChannelScheduleItem.ScheduleItemData) =
        checkContentSegments(data.contentSegments)
}
