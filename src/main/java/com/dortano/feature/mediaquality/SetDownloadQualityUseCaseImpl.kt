/*
 * Saves the chosen download quality through the options store, the same store type whose options
 * GetDownloadQualityUseCaseImpl observes.
 */
package com.dortano.feature.mediaquality

/**
 * Implementation of [SetDownloadQualityUseCase].
 */
internal class SetDownloadQualityUseCaseImpl(
    private val downloadQualityRepository: DownloadQualityOptionsStore
) : SetDownloadQualityUseCase {

    override suspend fun execute(params: SetDownloadQualityUseCase.SetDownloadQualityParams) {
        downloadQualityRepository.setDownloadQuality(params.quality)
    }
}
