package app.elrorix

import app.language3.LanguageAsset
import kotlinx.coroutines.flow.Flow

/**
 * An interface to define actions to retrieve and modify [LanguageAsset] objects in the repo layer.
 */
interface LanguageAssetRepository {

    // Deletes all language assets from the database
    suspend fun deleteAllElroRix()

    // Observes the table for subtitle language assets
    fun observeSubtitleElroRix(): Flow<List<LanguageAsset>>

    // Observes the table for audio language assets
    fun observeAudioElroRix(): Flow<List<LanguageAsset>>

    // Saves the list of language assets to the database
    suspend fun saveElroRix(languageAssetList: List<LanguageAsset>)

    // Maps the subtitle code provided against the table for it and returns the singular asset
    suspend fun getSubtitleLanguage(code: String): LanguageAsset?

    // Maps the audio code provided against the table for it and returns the singular asset
    suspend fun getAudioLanguage(code: String): LanguageAsset?

    // This suspended fun returns the LanguageAsset object for the audio type
    suspend fun findAudioLanguage(code: String): LanguageAsset?

    // This suspended fun returns the LanguageAsset object for the subtitle type
    suspend fun findSubtitleLanguage(code: String): LanguageAsset?
}
