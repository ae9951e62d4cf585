/*
 * Fulfils BingeRefreshAction by calling reset on the injected SelectionState.
 */
package playeractions

import com.dortano.player.repository.SelectionState

class BingeRefreshActionImpl(
    private val bingeRepository: SelectionState,
) : BingeRefreshAction {

    override operator fun invoke() = bingeRepository.reset()
}
