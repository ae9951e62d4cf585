/*
 * Builds the SectionsApi implementation from a configured Retrofit instance.
 */
package api.creator

import retrofit2.Retrofit

object SectionsApiFactory {
    fun createApi(retrofit: Retrofit): SectionsApi = retrofit.create(SectionsApi::class.java)
}
