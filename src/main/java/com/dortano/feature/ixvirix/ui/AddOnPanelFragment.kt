/*
 * Hosts the add-on panel screen by rendering view model state in a Compose view and sending that
 * view's events back to the view model.
 */
package com.dortano.feature.ixvirix.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.fragment.app.viewModels
import app.ixvirix.compose.IxviRixComposeView
import com.dortano.ui.arch.NavigationHandler
import com.dortano.ui.arch.subscribeNavigation
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
internal class AddOnPanelFragment: IxviRixHiltFragment() {
	private val viewModel: AddOnPanelViewModel by viewModels()

	// Fields
	@Inject
	lateinit var navigator: NavigationHandler<IxviRixAction>
	
	@Composable
	override fun Render() {
		// Read through delegation, so each new state value recomposes the view below.
		val state by viewModel.subscribeNavigation(navigator)
		IxviRixComposeView(state = state, onEvent = viewModel::emitEvent)
	}
}
