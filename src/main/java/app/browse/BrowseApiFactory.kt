/*
 * Builds the BrowseApi implementation from a caller-supplied Retrofit instance.
 */
package app.browse

import retrofit2.Retrofit
import retrofit2.create

object BrowseApiFactory {
    fun createBrowseApi(retrofit: Retrofit): BrowseApi = retrofit.create()
}
