/*
 * Builds the BrowseHistoryApi implementation from a caller-supplied Retrofit instance.
 */
package app.browse

import retrofit2.Retrofit
import retrofit2.create

internal object BrowseHistoryApiFactory {
    fun createBrowseHistoryApi(retrofit: Retrofit): BrowseHistoryApi = retrofit.create()
}
