package com.dortano.feature.search.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.profiles.currentpersona.usecase.CurrentPersonaSource
import com.dortano.feature.search.repository.RecentSearchRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

/**
 * Observes the recent search queries of the current persona, switching whenever the persona changes.
 * Emits an empty list when there is no persona id.
 */
@Instrumented
internal class GetRecentSearchesUseCaseImpl(
    private val recentSearchRepository: RecentSearchRepository,
    private val observeCurrentPersonaUseCase: CurrentPersonaSource,
) : RecentSearchesUseCase {

    /**
     * flatMapLatest cancels the previous persona's search flow when the persona id changes, so
     * only the current persona's queries are emitted.
     */
    override operator fun invoke(): Flow<List<String>> =
        observeCurrentPersonaUseCase()
            .map { it?.id }
            .flatMapLatest {
                // A null persona or persona id emits an empty list rather than no value.
                it?.let {
                    recentSearchRepository.getRecentSearches(it)
                } ?: flowOf(emptyList())
            }
}
