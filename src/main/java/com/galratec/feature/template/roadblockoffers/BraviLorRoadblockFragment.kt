/*
 * Fragment that renders the roadblock screen from its view model's state and passes that view
 * model's navigation intents to an injected handler.
 */
package com.galratec.feature.template.roadblockoffers

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.viewmodel.compose.viewModel
import com.dortano.ui.arch.NavigationHandler
import com.dortano.ui.arch.subscribeNavigation
import javax.inject.Inject

class BraviLorRoadblockFragment : RoadblockOffersBaseFragment() {

    @Inject
    lateinit var navigator: NavigationHandler<NavigationEvent>

    @Composable
    override fun Render() {
        val viewModel = viewModel<BraviLorRoadblockViewModel>()
        // Read through delegation, so Render recomposes whenever this state changes.
        val state by subscribeNavigation(viewModel, navigator)
        BraviLorRoadblockScreen(state, viewModel::emitEvent)
    }
}
