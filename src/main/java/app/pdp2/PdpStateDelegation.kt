package app.pdp2

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.legacy.monolith.pdp.viewmodel.PdpNavigationState
import com.dortano.legacy.monolith.pdp.viewmodel.PdpState
import com.dortano.legacy.monolith.pdp.viewmodel.SeriesPdpViewModelState
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * A class used to hold various flows required for the PDP.
 *
 * @param pdpState A flow of [PdpState].
 * @param navigationState A flow of [PdpNavigationState].
 * @param seriesState The series state the cta delegator produces, read by the collections delegator.
 */
@Instrumented
data class PdpStateDelegation(
    val pdpState: MutableStateFlow<PdpState>,
    val navigationState: MutableStateFlow<PdpNavigationState>,
    val seriesState: MutableSharedFlow<SeriesPdpViewModelState> = MutableSharedFlow(extraBufferCapacity = 1),
)
