package com.dortano.feature.mediaquality

import core.usecase.SuspendUseCase

/**
 * A use case for deciding if download quality picker should be presented to the user.
 */
public interface ShouldShowDownloadQualityPickerUseCase : SuspendUseCase<Boolean>
