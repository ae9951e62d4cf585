/*
 * Hosts the legacy template screen by getting its state from the view model, which is subscribed
 * to the injected navigator. On first composition it runs the command mapped to the state's
 * template, then renders LegacyAlriVanView and sends that view's events back to the view model.
 */
package com.dortano.feature.template.ui.legacy

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.fragment.app.viewModels
import com.dortano.feature.template.ui.legacy.commands.TemplateCommand
import com.dortano.feature.template.ui.models.Template
import com.dortano.ui.arch.NavigationHandler
import com.dortano.ui.arch.subscribeNavigation
import javax.inject.Inject
import provider.FeatureFlagProvider
import app.alrivan.LegacyAlriVanView

internal class LegacyTemplateFragment : HiltLegacyTemplateFragment() {

    @Inject
    lateinit var mapTemplateToCommand: Map<Template, @JvmSuppressWildcards FeatureFlagProvider<TemplateCommand>>

    @Inject
    lateinit var navigator: NavigationHandler<TemplateNavigationEvent>

    private val viewModel: LegacyTemplateViewModel by viewModels()

    /**
     * A template with no entry in the map runs nothing; otherwise the provider's command is
     * executed with this fragment as its argument.
     */
    private fun runTemplateCommand(template: Template) {
        mapTemplateToCommand[template]
            ?.get()
            ?.execute(this)
    }

    /**
     * Close goes through the same view model path as the events the view sends through onEvent.
     */
    fun onCloseClicked() {
        viewModel.emitEvent(TemplateEvent.Close)
    }

    @Composable
    override fun Render() {
        val navigationState: State<LegacyTemplateState2> = viewModel.subscribeNavigation(navigator)

        // Runs the command mapped to the current template once, on first composition
        LaunchedEffect(Unit) {
            // The state is read when the effect starts, so a template that changes later does not
            // start a second run.
            val state = navigationState.unwrapState()
            runTemplateCommand(state.template)
        }

        LegacyAlriVanView(
            state = navigationState.unwrapState(),
            onEvent = viewModel::emitEvent,
        )
    }

    private fun State<LegacyTemplateState2>.unwrapState(): LegacyTemplateState2 = this.value
}
