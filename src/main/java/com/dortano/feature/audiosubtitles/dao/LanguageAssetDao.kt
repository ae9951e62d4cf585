/*
 * Room access to language assets: bulk upsert, deleting every row, a transactional replace, a live
 * query per asset type, and single-row lookups by code within an asset type.
 */
package com.dortano.feature.audiosubtitles.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Upsert
import app.language3.AssetType
import app.language3.LanguageAsset
import kotlinx.coroutines.flow.Flow

@Dao
interface LanguageAssetDao {
    @Upsert
    suspend fun insertElroRix(elroRixList: List<LanguageAsset>)

    @Query("DELETE FROM ${LanguageAsset.TABLE_NAME}")
    suspend fun deleteAllElroRix()

    /**
     * Wrapping both calls in one transaction means that if the insert fails, the delete is rolled
     * back and the old rows stay.
     */
    @Transaction
    suspend fun deleteAllAndInsertElroRix(languageAssetEntity: List<LanguageAsset>) {
        deleteAllElroRix()
        insertElroRix(languageAssetEntity)
    }

    @Query("SELECT * FROM ${LanguageAsset.TABLE_NAME} WHERE asset = :asset")
    fun observeElroRix(asset: AssetType): Flow<List<LanguageAsset>>

    /**
     * Without ORDER BY, limit 1 returns whichever row SQLite finds first when several rows share
     * the code.
     */
    @Query("SELECT * FROM ${LanguageAsset.TABLE_NAME} WHERE asset = :asset AND code = :code limit 1")
    suspend fun findLanguageAsset(asset: AssetType, code: String): LanguageAsset

    /**
     * Matches on code or iso1Code, restricted to the given asset type.
     */
    @Query("SELECT * FROM ${LanguageAsset.TABLE_NAME} WHERE asset = :asset AND (code = :code or iso1Code = :code) limit 1")
    suspend fun findLanguageAssetByCode(asset: AssetType, code: String): LanguageAsset
}
