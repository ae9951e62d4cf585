/*
 * Declares the suspend contract for fetching upsell watch-next data for a series, optionally
 * filtered by content segments.
 */
package api.watchnext

import app.apiresult.Result
import serialization.SerializerAnnotation
import watchnext2.WatchNextResponse

@SerializerAnnotation
public interface UpsellService {
    public suspend fun fetchUpsell(
        providerSeriesId: String,
        contentSegments: List<String>?,
    ): Result<WatchNextResponse, Throwable>
}
