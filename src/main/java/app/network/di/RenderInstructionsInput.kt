package app.network.di

import app.partner.transactions.ProductsRequest

/**
 * A sealed interface representing available inputs for the [RenderInstructionsDispatcher] to make an API call.
 */
sealed interface RenderInstructionsInput {
    /**
     * The slug of the configuration to use for the given request.
     */
    val configSlug: String

    /**
     * A generic input for making a request to get the render instructions.
     *
     * @param configSlug The slug of the configuration to use for the given request.
     * @param playoutContentSegments The playout content segments sent with the request.
     */
    data class Generic(
        override val configSlug: String,
        val playoutContentSegments: List<String>?,
    ) : RenderInstructionsInput

    /**
     * An input for making a request to get the roadblock offer render instructions.
     *
     * @param configSlug The slug of the configuration to use for the given request.
     * @param playoutContentSegments The playout content segments sent with the request.
     * @param storeProducts The store products sent as the request body, if any.
     */
    data class RoadblockOffers(
        override val configSlug: String,
        val playoutContentSegments: List<String>? = null,
        val storeProducts: ProductsRequest? = null,
    ) : RenderInstructionsInput

    /**
     * An input for making a request to get the widget to display when the service is temporarily unavailable.
     *
     * @param configSlug The slug of the configuration to use for the given request.
     */
    data class ServiceUnavailable(
        override val configSlug: String,
    ) : RenderInstructionsInput

    /**
     * An input for making a request to get the paid sharing render instructions.
     *
     * @param configSlug The slug of the configuration to use for the given request.
     */
    data class VeldeTro(
        override val configSlug: String,
    ) : RenderInstructionsInput
}
