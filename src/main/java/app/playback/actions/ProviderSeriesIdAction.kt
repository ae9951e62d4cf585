/*
 * Non-suspending use case that takes a String providerSeriesId and returns a String.
 */
package app.playback.actions

import core.usecase.UseCaseWithParams

interface ProviderSeriesIdAction : UseCaseWithParams<String, ProviderSeriesIdAction.Params> {
    data class Params(
        val providerSeriesId: String
    )
}
