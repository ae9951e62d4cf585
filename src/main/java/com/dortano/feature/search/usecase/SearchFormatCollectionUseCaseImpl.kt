/*
 * Turns a search query and content format into a stream of search outcomes. An empty query yields
 * only EmptySearchTerm. Otherwise, each emission of user details starts a fresh repository search.
 * The search input is built from content segments, sub-genres and an optional persona id.
 * Result-bearing states are mapped onto Results, Error, NoResults or DenyList. With the polling
 * flag on, each Results state also starts the polling manager inside that search's scope.
 */
package com.dortano.feature.search.usecase

import app.features.FeatureFlag
import app.features.FeatureFlags
import app.profile.settings.Persona.Integration
import app.profile.settings.Persona.PersonaType
import app.provider.Provider
import com.dortano.feature.account.usecase.AccountContentSegmentsUseCase
import com.dortano.feature.account.usecase.GetContentSegmentsUseCase
import com.dortano.feature.account.usecase.GetDiscoveryContentSegmentsUseCase
import com.dortano.feature.account.usecase.ObserveUserDetailsUseCase
import com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaUseCase
import com.dortano.feature.search.polling.SearchPollingManager
import com.dortano.feature.search.repository.SearchResultRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import search.ContentFormat
import search.SearchAssetsInput
import search.SearchFailureReason
import search.SearchOutcome
import search.SearchState.SearchStateWithResults
import search.SearchState.SearchStateWithResults.NoResults
import search.SearchState.SearchStateWithResults.Results

/**
 * Search use case implementation
 * @param searchResultRepository repository to provide the search results
 * @param getCurrentPersonaUseCase use case to get the current persona type
 * @param getContentSegmentsUseCase use case to get the content segments for the user
 * @param getDiscoveryContentSegmentsUseCase use case to get content segments for discovery offers
 * @param getPlayOutContentSegments use case to get content segments for play out offers
 */
internal class SearchFormatCollectionUseCaseImpl(
    private val searchResultRepository: SearchResultRepository,
    private val getCurrentPersonaUseCase: GetCurrentPersonaUseCase,
    private val getContentSegmentsUseCase: GetContentSegmentsUseCase,
    private val getDiscoveryContentSegmentsUseCase: GetDiscoveryContentSegmentsUseCase,
    private val getPlayOutContentSegments: AccountContentSegmentsUseCase,
    private val observeUserDetailsUseCase: ObserveUserDetailsUseCase,
    private val searchPollingManager: SearchPollingManager,
    private val featureFlags: FeatureFlags,
    private val configs: Provider,
) : SearchQueryUseCase {
    /**
     * Produces a cold flow, so nothing is looked up or searched until it is collected.
     */
    override operator fun invoke(
        params: SearchQueryUseCase.Params
    ): Flow<SearchOutcome> = flow {
        // Short-circuits before any user details are observed or any repository call is made.
        if (params.query.isEmpty()) {
            emit(SearchOutcome.EmptySearchTerm)
        } else {
            // flatMapLatest cancels the running search whenever user details emit again, so
            // outcomes always come from the latest emission. distinctUntilChanged then drops an
            // outcome equal to the one just emitted, such as the same Results re-sent after a
            // restart.
            val searchOutcome =
                observeUserDetailsUseCase().flatMapLatest { _ ->
                    search(term = params.query, format = params.format)
                        .filterIsInstance<SearchStateWithResults>()
                        .map {
                            // Only SearchStateWithResults reach this point, because
                            // filterIsInstance silently skips every other state, so this when
                            // covers both of its subtypes.
                            when (it) {
                                is Results -> SearchOutcome.Results(
                                    collection = it.results,
                                    renderHint = it.renderHint
                                )
                                is NoResults -> {
                                    // Each failure reason maps to its own outcome, so adding a
                                    // reason means adding a branch here.
                                    when (it.reason) {
                                        SearchFailureReason.Error -> SearchOutcome.Error
                                        SearchFailureReason.NoMatch -> SearchOutcome.NoResults
                                        SearchFailureReason.DenyListWords -> SearchOutcome.DenyList
                                    }
                                }
                            }
                        }
                }.distinctUntilChanged()
            // Keeps this flow active for as long as user details keep emitting.
            emitAll(searchOutcome)
        }
    }

    /**
     * channelFlow provides a coroutine scope that lives exactly as long as this single search,
     * which is the scope handed to the polling manager.
     */
    private fun search(
        term: String,
        format: ContentFormat
    ) = channelFlow {
        // Built inside the flow, so segments and persona are fetched again on every user-details
        // emission, not once per query.
        val input = createSearchInput(term = term, format = format)

        searchResultRepository.searchAssets(
            input = input
        )
            .onEach { state ->
                if (state is Results && featureFlags.isEnabled(FeatureFlag.SearchResultsPolling)) {
                    // Runs once for every Results state while the flag is on. It is given this
                    // search's scope, so coroutines launched in it end when flatMapLatest cancels
                    // the search.
                    searchPollingManager.start(
                        scope = this,
                        value = SearchPollingManager.SearchResult(
                            input = input,
                            results = state.results
                        )
                    )
                }
            }
            .collect(::send)
    }

    private suspend fun createSearchInput(
        term: String,
        format: ContentFormat
    ): SearchAssetsInput {
        // Genres are always empty; only the sub-genres depend on the profile.
        return SearchAssetsInput(
            term = term,
            userContentSegments = getContentSegments(),
            discoveryContentSegments = getDiscoveryContentSegmentsUseCase.execute(),
            playOutContentSegments = getPlayOutContentSegments.execute(),
            genres = emptyList(),
            subGenres = getSubGenres(),
            contentFormats = listOf(format.toApiFormat()),
            personaId = getPersonaId()
        )
    }

    private suspend fun getPersonaId(): String? {
        return if (featureFlags.isEnabled(FeatureFlag.SearchPersonalised)) {
            // The early return skips the persona lookup entirely when no id is configured.
            val currentPersonaId = configs.get().currentPersonaId ?: return null
            getCurrentPersonaUseCase()?.let {
                it.obfuscatedIds?.get(Integration.fromValue(currentPersonaId))
            }
        } else {
            null
        }
    }

    private suspend fun getSubGenres(): List<String> {
        // A Kid persona narrows the search to the "KIDS" sub-genre. No persona, or any other type,
        // gives an empty list.
        return if (isKidsProfile()) {
            listOf("KIDS")
        } else {
            emptyList()
        }
    }

    private suspend fun getContentSegments(): List<String> =
        getContentSegmentsUseCase.execute()

    private suspend fun isKidsProfile(): Boolean =
        getCurrentPersonaUseCase()?.type == PersonaType.Kid
}
