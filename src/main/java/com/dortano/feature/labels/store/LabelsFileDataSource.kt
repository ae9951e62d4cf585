package com.dortano.feature.labels.store

/**
 * Labels disk cache data source.
 */
internal interface LabelsFileDataSource {
    /**
     * Returns null when no labels are stored for the language; callers decide the fallback.
     */
    suspend fun fetchLabels(language: String): Map<String, String>?
    suspend fun saveLabels(language: String, labels: Map<String, String>)
}
