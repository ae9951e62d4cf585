package app.network.di

import app.network.di.RenderInstructionsInput.Generic
import app.network.di.RenderInstructionsInput.VeldeTro
import app.network.di.RenderInstructionsInput.RoadblockOffers
import app.network.di.RenderInstructionsInput.ServiceUnavailable
import app.apiresult.Result
import app.widget.template.DorriLorDto

/**
 * A class that handles dispatching the correct API call depending on the input and returning the result.
 *
 * @property renderInstructionsApi A [RenderInstructionsApi] used to make the calls to the various [RenderInstructionsInput].
 */
class RenderInstructionsDispatcher(private val renderInstructionsApi: RenderInstructionsApi) {

    /**
     * Depending on the given [input], dispatches an API call to the corresponding fetch method in [RenderInstructionsApi].
     *
     * @return The result of the API call.
     */
    suspend fun dispatch(input: RenderInstructionsInput): Result<DorriLorDto, Throwable> = when (input) {
        is Generic -> renderInstructionsApi.fetchInstructionsForSegments(
            configSlug = input.configSlug,
            playoutContentSegments = input.playoutContentSegments,
        )
        is RoadblockOffers -> {
            // With products the body-carrying call is used; otherwise it falls back to the
            // segments call without a body.
            if (input.storeProducts != null) {
                renderInstructionsApi.fetchRoadblockInstructions(
                    configSlug = input.configSlug,
                    playoutContentSegments = input.playoutContentSegments,
                    request = input.storeProducts,
                )
            } else {
                // Same endpoint as Generic, so a RoadblockOffers without products behaves like
                // Generic.
                renderInstructionsApi.fetchInstructionsForSegments(
                    configSlug = input.configSlug,
                    playoutContentSegments = input.playoutContentSegments,
                )
            }
        }
        is VeldeTro,
        is ServiceUnavailable,
            -> renderInstructionsApi.fetchInstructions(configSlug = input.configSlug)
    }
}
