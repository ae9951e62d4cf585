package pdp.delegation

import androidx.lifecycle.MutableLiveData
import com.dortano.legacy.monolith.pdp.delegation.watchlist.WatchlistState
import com.dortano.legacy.monolith.pdp.viewmodel.SeriesPdpViewModelState

/**
 * the class responsible for the cta buttons visibility
 */
interface CtaButtonsListener {

    /**
     * Update whether the buttons are ready to show
     *
     * @param areButtonsReadyToShow a boolean condition on which the buttons should display
     * @param seriesPdpViewModelState the current viewmodel state
     */
    fun updateButtonsReady(areButtonsReadyToShow: Boolean?, seriesPdpViewModelState: MutableLiveData<SeriesPdpViewModelState>)

    /**
     * update the watchlist state
     *
     * @param watchlistState state to update
     */
    fun updateWatchlist(watchlistState: WatchlistState)

    /**
     * @param isUpcoming whether the content is upcoming, passed on when launching the initial state
     */
    fun updateUpcoming(isUpcoming: Boolean)
}
