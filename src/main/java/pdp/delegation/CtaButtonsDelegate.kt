/*
 * Routes call-to-action button events on a series detail page to separate handler objects, which
 * all work on the shared PdpStateDelegation. Readiness goes through a visibility handler and is
 * then pushed to the state's series flow. Watchlist changes update the CTA and then re-check
 * readiness. Upcoming status launches the initial state in the given coroutine scope. Factory2
 * builds one delegate per page from its content, state and scope.
 */
package pdp.delegation

import androidx.lifecycle.MutableLiveData
import app.pdp2.PdpStateDelegation
import com.dortano.legacy.monolith.pdp.PdpContent
import com.dortano.legacy.monolith.pdp.delegation.cta.actions.CtaInitialStateHandler
import com.dortano.legacy.monolith.pdp.delegation.cta.actions.LaunchCtaButtonsInitialState
import com.dortano.legacy.monolith.pdp.delegation.cta.actions.SeriesCtaVisibilityHandler
import com.dortano.legacy.monolith.pdp.delegation.cta.actions.WatchlistCtaHandler
import com.dortano.legacy.monolith.pdp.delegation.watchlist.WatchlistState
import com.dortano.legacy.monolith.pdp.viewmodel.SeriesPdpViewModelState
import kotlinx.coroutines.CoroutineScope

/**
 * the class responsible for the cta buttons visibility
 *
 */
class CtaButtonsDelegate(
    private val launchCtaButtonsInitialState: LaunchCtaButtonsInitialState,
    private val setWatchlistState: WatchlistCtaHandler,
    private val checkAndSetIfCtaButtonsAreReadyToShow: CtaInitialStateHandler,
    private val transitionToCollectionAreaAction: SeriesCtaVisibilityHandler,
    private val pdpArgs: PdpContent,
    private val state: PdpStateDelegation,
    private val viewModelScope: CoroutineScope,
) : CtaButtonsListener {

    /**
     * Last readiness result, fed back into the next shouldShowCtaButtons call; starts false.
     */
    private var buttonsReadyToShow = false

    override fun updateButtonsReady(
        areButtonsReadyToShow: Boolean?,
        seriesPdpViewModelState: MutableLiveData<SeriesPdpViewModelState>
    ) {
        buttonsReadyToShow = transitionToCollectionAreaAction.shouldShowCtaButtons(
            areButtonsReadyToShow,
            buttonsReadyToShow,
            pdpArgs,
            seriesPdpViewModelState
        )
        // Emits only when the LiveData holds a value; tryEmit does not suspend, and its Boolean
        // result is ignored.
        seriesPdpViewModelState.value?.let { state.seriesState.tryEmit(it) }
    }

    override fun updateWatchlist(watchlistState: WatchlistState) {
        setWatchlistState.updateWatchlistCta(watchlistState, state.pdpState)
        // Runs after the watchlist update, so the readiness check reads pdpState as that call left
        // it.
        checkAndSetIfCtaButtonsAreReadyToShow.updateState(state.pdpState)
    }

    override fun updateUpcoming(isUpcoming: Boolean) {
        launchCtaButtonsInitialState(isUpcoming, state.pdpState, viewModelScope)
    }

    /**
     * Takes only the per-page values; how the four handlers are supplied is up to the
     * implementation.
     */
    fun interface Factory2 {
        fun create(pdpArgs: PdpContent, state: PdpStateDelegation, viewModelScope: CoroutineScope): CtaButtonsDelegate
    }
}
