/*
 * Fragment whose Compose content is ZentaBexScreen, driven by an injected navigator.
 */
package com.galratec.feature.zentabex.ui

import androidx.compose.runtime.Composable
import com.dortano.ui.arch.NavigationHandler
import javax.inject.Inject

internal class ZentaBexFragment : ZentaBexBaseFragment() {

    /**
     * Render reads this, so injection must finish before the first composition.
     */
    @Inject
    lateinit var navigator: NavigationHandler<ZentaBexNavigation>

    @Composable
    override fun Render() {
        ZentaBexScreen(navigator)
    }

}
