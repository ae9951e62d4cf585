/*
 * Defines how labels are read by key and language, how replacement labels are looked up, how a
 * persisted show-label-keys flag is toggled, and how label maps are streamed and saved per
 * language.
 */
package com.dortano.feature.labels.repository

import kotlinx.coroutines.flow.Flow
import app.labels3.LabelException
import org.mobilenativefoundation.store.store5.StoreReadRequest
import common.result.Result

interface LabelRepository {
    /**
     * The Result holds either the label text or a LabelException saying why no label was returned.
     */
    suspend fun getLabel(request: StoreReadRequest<Language>, key: String): Result<String, LabelException>

    suspend fun getOriginalLabel(originalKey: String): String?

    suspend fun isShowLabelKeys(): Boolean

    suspend fun setShowLabelKeys(enabled: Boolean)

    suspend fun getLabels(request: StoreReadRequest<Language>): Flow<Map<String, String>>

    suspend fun saveLabels(language: String, labels: Map<String, String>)
}
