/*
 * Shows a Compose screen whose state collectState draws from TemplateViewModel and the injected
 * navigator; on first composition the current template selects a command from an injected map, and
 * TemplateRoute sends UI events back to the view model.
 */
package com.dortano.feature.template.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.fragment.app.viewModels
import com.dortano.feature.template.ui.commands.TemplateCommand
import com.dortano.feature.template.ui.models.Template
import com.dortano.ui.core.compose.ComposeFragment
import com.dortano.ui.arch.Navigator
import com.dortano.ui.arch.collectState
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import javax.inject.Provider
import templateroute.TemplateRoute

@AndroidEntryPoint
class TemplateFragment : ComposeFragment() {

    @Inject
    lateinit var navigator: Navigator<TemplateDestination>

    @Inject
    lateinit var mapTemplateToCommand: Map<Template, @JvmSuppressWildcards Provider<TemplateCommand>>

    private val viewModel: TemplateViewModel by viewModels()

    fun emitInitialEvent() {
        viewModel.emitEvent(TemplateEvent.Initial)
    }

    @Composable
    override fun Render() {
        val state by collectState(viewModel, navigator)
        // Keyed on Unit, so it runs once per entry into composition, using the template the state
        // holds at that moment; later template changes don't rerun it.
        LaunchedEffect(Unit) {
            onTemplateClick(state.template)
        }

        TemplateRoute(
            state,
            viewModel::emitEvent,
        )
    }

    /**
     * A template without a map entry does nothing; otherwise its Provider yields a command that is
     * run against this fragment.
     */
    private fun onTemplateClick(template: Template) {
        mapTemplateToCommand[template]?.get()?.execute(this)
    }

}
