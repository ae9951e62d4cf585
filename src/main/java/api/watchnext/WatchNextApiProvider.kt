/*
 * Builds the WatchNextApi implementation from the Retrofit instance it is given.
 */
package api.watchnext

import retrofit2.Retrofit

public object WatchNextApiProvider {
    public fun createApi(retrofit: Retrofit): WatchNextApi = retrofit.create(WatchNextApi::class.java)
}
