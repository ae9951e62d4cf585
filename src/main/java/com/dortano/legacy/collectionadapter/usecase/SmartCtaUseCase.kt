/*
 * Suspend use case that builds SmartCtaLabels from Params holding an episode, its playback action
 * and whether the sample-content style applies.
 */
package com.dortano.legacy.collectionadapter.usecase

import app.collection.model.SmartCtaLabels
import app.watchnext.PlaybackAction
import core.usecase.SuspendUseCaseWithParams
import pdp.series.Episode

interface SmartCtaUseCase :
    SuspendUseCaseWithParams<SmartCtaLabels, SmartCtaUseCase.Params> {

    data class Params(
        val asset: Episode,
        val smartCallToAction: PlaybackAction,
        val useSampleContentStyle: Boolean,
    )

}
