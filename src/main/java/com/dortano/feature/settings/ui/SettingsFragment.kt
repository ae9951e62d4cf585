/*
 * Hosts the settings UI in Compose. Render gets a fragment-scoped SettingsViewModel, reads its
 * state, and passes the app logo and a back handler into a scaffold. Back clicks emit BackClicked
 * to the view model rather than navigating directly. The toolbar fills the top bar, and
 * SettingsScreen fills the content with PageType.Immersive and the injected navigator.
 */
package com.dortano.feature.settings.ui

import javax.inject.Inject
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.fragment.app.viewModels
import com.selnelix.domain.analytics.entity.PageType
import com.dortano.feature.applogo.ui.AppLogoUiModel
import com.dortano.ui.arch.NavigationHandler
import com.dortano.ui.arch.subscribeNavigation
import com.dortano.ui.core.compose.elements.LeftElement
import com.dortano.ui.core.compose.elements.ToolbarSimple

class SettingsFragment : SettingsFragmentBase() {
    /**
     * This lateinit field must be injected before Render runs, because the content lambda reads it
     * and reading it earlier throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var navigator: NavigationHandler<SettingsNavigationEvent>

    @Composable
    override fun Render() {
        val viewModel by viewModels<SettingsViewModel>()
        // The result is read through a property delegate, and its appLogo field feeds the
        // toolbar's left element.
        val state by viewModel.subscribeNavigation()
        SettingsScreenWithToolbar(
            appLogoUiModel = state.appLogo,
            onBackClick = { viewModel.emitEvent(SettingsScreenEvent.BackClicked) }
        )
    }

    @Composable
    private fun SettingsScreenWithToolbar(
        appLogoUiModel: AppLogoUiModel?,
        onBackClick: () -> Unit = {},
    ) {
        // Scaffold passes its inner padding as it, and SettingsScreen applies it so the content
        // starts below the toolbar.
        Scaffold(
            modifier = Modifier
                .background(Color.Black)
                .fillMaxSize(),
            topBar = {
                ToolbarSimple(
                    leftElement = LeftElement(
                        isBackVisible = true,
                        action = onBackClick,
                        appLogoUiModel = appLogoUiModel
                    )
                )
            },
            content = {
                SettingsScreen(
                    pageFrom = PageType.Immersive,
                    navigator = navigator,
                    modifier = Modifier.padding(it)
                )
            }
        )
    }

    companion object
}
