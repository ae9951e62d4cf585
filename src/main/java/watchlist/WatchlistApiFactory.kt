package watchlist

import retrofit2.Retrofit

/**
 * Builds the WatchlistApi implementation from a configured Retrofit instance.
 */
object WatchlistApiFactory {
    fun create(retrofit: Retrofit): WatchlistApi =
        retrofit.create(WatchlistApi::class.java)
}
