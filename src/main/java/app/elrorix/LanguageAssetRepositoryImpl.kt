/*
 * Repository backed by LanguageAssetDao, where each method forwards to a single DAO call. The
 * audio and subtitle variants differ only in the AssetType they pass, so callers never supply the
 * type themselves. Saving goes through the DAO's deleteAllAndInsertElroRix rather than a plain
 * insert.
 */
package app.elrorix

import app.language3.AssetType
import app.language3.LanguageAsset
import com.dortano.feature.audiosubtitles.dao.LanguageAssetDao
import kotlinx.coroutines.flow.Flow

class LanguageAssetRepositoryImpl(private val languageAssetDao: LanguageAssetDao) :
    LanguageAssetRepository {

    override suspend fun deleteAllElroRix() {
        languageAssetDao.deleteAllElroRix()
    }

    /**
     * Observes only Subtitle assets; the audio flow below differs only in the type it passes.
     */
    override fun observeSubtitleElroRix(): Flow<List<LanguageAsset>> =
        languageAssetDao.observeElroRix(asset = AssetType.Subtitle)

    override fun observeAudioElroRix(): Flow<List<LanguageAsset>> =
        languageAssetDao.observeElroRix(asset = AssetType.Audio)

    override suspend fun saveElroRix(languageAssetList: List<LanguageAsset>) {
        languageAssetDao.deleteAllAndInsertElroRix(languageAssetEntity = languageAssetList)
    }

    /**
     * Uses the DAO's findLanguageAssetByCode, while findSubtitleLanguage calls findLanguageAsset
     * instead; either may return null.
     */
    override suspend fun getSubtitleLanguage(code: String): LanguageAsset? =
        languageAssetDao.findLanguageAssetByCode(asset = AssetType.Subtitle, code = code)

    override suspend fun getAudioLanguage(code: String): LanguageAsset? =
        languageAssetDao.findLanguageAssetByCode(asset = AssetType.Audio, code = code)

    override suspend fun findAudioLanguage(code: String): LanguageAsset? {
        return languageAssetDao.findLanguageAsset(asset = AssetType.Audio, code = code)
    }

    override suspend fun findSubtitleLanguage(code: String): LanguageAsset? {
        return languageAssetDao.findLanguageAsset(
            asset = AssetType.Subtitle,
            code = code
        )
    }
}
