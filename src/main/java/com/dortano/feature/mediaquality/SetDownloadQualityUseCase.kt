package com.dortano.feature.mediaquality

/**
 * Stores the download quality the user chose; execute returns nothing.
 */
public interface SetDownloadQualityUseCase {

    suspend fun execute(params: SetDownloadQualityParams)

    public data class SetDownloadQualityParams(
        val quality: VideoQuality
    )
}
