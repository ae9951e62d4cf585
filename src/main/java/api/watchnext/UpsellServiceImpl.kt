/*
 * Delegates to WatchNextApi with the version fixed to "upsell", and passes the series ID under the
 * "{providerSeriesId}" key in the tagged parameter map.
 */
package api.watchnext

import com.dortano.backend.endpointconfiguration.ReadOnlyParameterMap
import app.apiresult.Result
import app.values.StringListWrapper
import watchnext2.WatchNextResponse

internal class UpsellServiceImpl(
    private val api: WatchNextApi,
) : UpsellService {

    override suspend fun fetchUpsell(
        providerSeriesId: String,
        contentSegments: List<String>?,
    ): Result<WatchNextResponse, Throwable> {
        return api.fetchWatchNext(
            pathParameters = ReadOnlyParameterMap(
                "{providerSeriesId}" to providerSeriesId,
            ),
            contentSegments = contentSegments?.let(::StringListWrapper),
            version = "upsell",
        )
    }
}
