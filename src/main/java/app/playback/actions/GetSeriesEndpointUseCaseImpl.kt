package app.playback.actions

import configs.Configs

/**
 * The series endpoint of a provider series id: the configured atom series address (the
 * "atomSeries" endpoint's first entry, which the atom service reads a series by) with the id in
 * its "{id}" placeholder. With no such endpoint configured there is no address: an empty string.
 */
class GetSeriesEndpointUseCaseImpl(
    private val configs: Configs,
) : ProviderSeriesIdAction {

    override fun invoke(params: ProviderSeriesIdAction.Params): String =
        configs.get().endpoints.definitions[ATOM_SERIES_KEY]?.entries?.firstOrNull()?.url
            ?.replace(ID_PLACEHOLDER, params.providerSeriesId)
            .orEmpty()

    private companion object {
        const val ATOM_SERIES_KEY = "atomSeries"
        const val ID_PLACEHOLDER = "{id}"
    }
}
