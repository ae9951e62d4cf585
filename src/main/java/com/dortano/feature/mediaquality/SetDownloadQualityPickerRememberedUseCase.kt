/*
 * Contract for storing whether the download quality picker value is remembered, given as one
 * Boolean.
 */
package com.dortano.feature.mediaquality

import core.usecase.SuspendUseCaseWithParams

public interface SetDownloadQualityPickerRememberedUseCase : SuspendUseCaseWithParams<Unit, SetDownloadQualityPickerRememberedUseCase.Params> {
    public data class Params(
        val remembered: Boolean
    )
}
