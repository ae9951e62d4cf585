/*
 * Hosts the Compose screen: it creates InfoWebPageViewModel, collects its state through the
 * injected navigator and sends every screen event back to emitEvent.
 */
package com.dortano.feature.webpage.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.viewmodel.compose.viewModel
import com.dortano.ui.arch.NavigationHandler
import com.dortano.ui.arch.subscribeNavigation
import javax.inject.Inject

class InfoWebPageFragment : WebPageHiltFragment() {

  @Inject
  lateinit var navigator: NavigationHandler<WebPageViewModel>

  @Composable
  override fun Render() {
    val viewModel = viewModel<InfoWebPageViewModel>()
    // Delegated with by, so reading state here recomposes Render whenever the view model's state
    // changes.
    val state by viewModel.subscribeNavigation(navigator)

    InfoWebPageScreen(
      state = state,
      onEvent = viewModel::emitEvent,
    )
  }
}
