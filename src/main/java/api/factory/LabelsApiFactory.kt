/*
 * Builds the LabelsApi implementation from a configured Retrofit instance.
 */
package api.factory

import retrofit2.Retrofit

object LabelsApiFactory {
    fun createApi(retrofit: Retrofit): LabelsApi = retrofit.create(LabelsApi::class.java)
}
