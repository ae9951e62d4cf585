/*
 * Declares a synchronous use case that builds CTA labels from a list of missing content segments.
 */
package com.dortano.legacy.collectionadapter.usecase

import core.usecase.UseCaseWithParams
import app.collection.model.SmartCtaLabels

interface GetWatchNowPremiumLabelUseCase :
    UseCaseWithParams<SmartCtaLabels, GetWatchNowPremiumLabelUseCase.Params> {
    data class Params(val missingContentSegments: List<String> = listOf())
}
