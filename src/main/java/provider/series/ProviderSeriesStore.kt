/*
 * Binds FlowUseCaseWithParams to WatchNext and a Params pair of series id and isFreshData flag.
 */
package provider.series

import app.watchnext2.WatchNext
import core.usecase.FlowUseCaseWithParams

interface ProviderSeriesStore : FlowUseCaseWithParams<WatchNext, ProviderSeriesStore.Params> {

    data class Params(
        val providerSeriesId: String,
        val isFreshData: Boolean
    )
}
