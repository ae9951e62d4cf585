package app.pdp2

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.legacy.monolith.pdp.viewmodel.PdpNavigationState
import com.dortano.legacy.monolith.pdp.viewmodel.PdpState
import kotlinx.coroutines.flow.e0_2

/**
 * A class used to hold various flows required for the PDP.
 *
 * @param pdpState A flow of [PdpState].
 * @param navigationState A flow of [PdpNavigationState].
 */
@Instrumented
data class PdpStateDelegation(
    val pdpState: e0_2<PdpState>,
    val navigationState: e0_2<PdpNavigationState>,
)
