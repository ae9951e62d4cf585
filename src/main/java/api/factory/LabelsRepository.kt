/*
 * Pass-through to LabelsApi.fetchLabels that returns its Result unchanged.
 */
package api.factory

import app.apiresult.Result

class LabelsRepository(
    private val labelsApi: LabelsApi
) {

    suspend fun fetchLabels(language: String?): Result<Map<String, String>, Throwable> {
        return labelsApi.fetchLabels(language)
    }
}
