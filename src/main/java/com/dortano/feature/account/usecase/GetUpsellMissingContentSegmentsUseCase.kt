/*
 * Contract returning the missing content segments to upsell for given requested segments.
 */
package com.dortano.feature.account.usecase

import core.usecase.SuspendUseCaseWithParams

interface GetUpsellMissingContentSegmentsUseCase : SuspendUseCaseWithParams<List<String>, GetUpsellMissingContentSegmentsUseCase.Params> {
    data class Params(val contentSegments: List<String>)
}
