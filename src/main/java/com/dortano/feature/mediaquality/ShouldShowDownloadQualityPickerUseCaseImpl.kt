/*
 * Decides whether to show the download quality picker: never while the DataDownloadSetting flag is
 * off, otherwise only while the repository does not report the picker value as remembered.
 */
package com.dortano.feature.mediaquality

import app.features.FeatureFlag
import app.features.FeatureFlags

internal class ShouldShowDownloadQualityPickerUseCaseImpl(
    private val featureFlags: FeatureFlags,
    private val downloadQualityPickerRepository: DownloadQualityPickerRepository
) : ShouldShowDownloadQualityPickerUseCase {

    override suspend operator fun invoke(): Boolean {
        if (!featureFlags.isEnabled(FeatureFlag.DataDownloadSetting)) {
            return false
        }
        return !downloadQualityPickerRepository.isPickerValueRemembered()
    }
}
