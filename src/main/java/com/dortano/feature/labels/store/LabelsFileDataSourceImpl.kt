/*
 * Saves each language's labels as a JSON file under a "labels" folder of the files directory, and
 * reads them back, through the JSON object storage. Fetch and save build the same path from the
 * language string, so a map saved for one language is read back by that same language.
 */
package com.dortano.feature.labels.store

import com.dortano.persistence.files.DirectoryProvider
import com.dortano.persistence.files.JsonObjectStorage
import com.dortano.persistence.files.read
import com.dortano.persistence.files.write

internal class LabelsFileDataSourceImpl(
    private val fileStorageProvider: DirectoryProvider,
    private val objectFileStorage: JsonObjectStorage
) : LabelsFileDataSource {

    private fun labelsFilePath(language: String) =
        fileStorageProvider.filesDirectory() / "labels" / "${language.labelsFileName}"

    override suspend fun fetchLabels(language: String): Map<String, String>? =
        objectFileStorage.read(filePath = labelsFilePath(language))

    override suspend fun saveLabels(language: String, labels: Map<String, String>) =
        objectFileStorage.write(value = labels, filePath = labelsFilePath(language))

    private companion object {
        // The language string goes into the name unchanged, so "en" gives labels.en.json and the
        // path depends on the exact string passed.
        val String.labelsFileName: String
            get() = "labels.${this}.json"
    }
}
