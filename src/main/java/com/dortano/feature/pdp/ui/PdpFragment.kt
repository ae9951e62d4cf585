/*
 * Hosts the PDP Compose screen in a fragment and passes it a Hilt-injected navigator for
 * PdpDestination routes.
 */
package com.dortano.feature.pdp.ui

import androidx.compose.runtime.Composable
import com.dortano.feature.pdp.ui.common.PdpDestination
import com.dortano.ui.arch.Navigator
import com.dortano.ui.core.compose.ComposeFragment
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import pdpscreen.PdpScreen

@AndroidEntryPoint
class PdpFragment : ComposeFragment() {

    /**
     * Hilt fills this field, and because it is lateinit, reading it before injection throws.
     */
    @Inject lateinit var navigator: Navigator<PdpDestination>

    @Composable
    override fun Render() {
        PdpScreen(navigator)
    }
}
