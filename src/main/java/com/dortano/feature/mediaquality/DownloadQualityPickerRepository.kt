package com.dortano.feature.mediaquality

/**
 * Repository interface for the download quality picker feature,
 * handling the logic and models for remembering whether users
 * have selected to retain their preference of download option
 */
interface DownloadQualityPickerRepository {

    /**
     * Returns false until a value has been saved.
     */
    suspend fun isPickerValueRemembered(): Boolean

    suspend fun setPickerValueRemembered(enabled: Boolean)
}
