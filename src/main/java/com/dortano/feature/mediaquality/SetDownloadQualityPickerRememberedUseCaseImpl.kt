/*
 * Writes the remembered flag straight to the picker repository, whose isPickerValueRemembered
 * result decides whether the download quality picker is shown.
 */
package com.dortano.feature.mediaquality

internal class SetDownloadQualityPickerRememberedUseCaseImpl(
    private val downloadQualityPickerRepository: DownloadQualityPickerRepository
) : SetDownloadQualityPickerRememberedUseCase {

    override suspend operator fun invoke(params: SetDownloadQualityPickerRememberedUseCase.Params) {
        downloadQualityPickerRepository.setPickerValueRemembered(params.remembered)
    }
}
