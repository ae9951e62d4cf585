/*
 * Contract that takes requested content segment names and returns those the user lacks.
 */
package com.dortano.feature.account.usecase

import core.usecase.SuspendUseCaseWithParams

interface GetMissingContentSegmentsUseCase : SuspendUseCaseWithParams<List<String>, GetMissingContentSegmentsUseCase.Params> {
    data class Params(val contentSegments: List<String>)
}
