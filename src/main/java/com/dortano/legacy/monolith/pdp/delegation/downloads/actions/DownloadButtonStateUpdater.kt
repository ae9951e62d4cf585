/*
 * Declares how a PdpDownloadButtonState is written into the shared MutableStateFlow<PdpState>;
 * callers pass in the flow itself, so implementations change it in place.
 */
package com.dortano.legacy.monolith.pdp.delegation.downloads.actions

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.legacy.monolith.pdp.delegation.downloads.PdpDownloadButtonState
import com.dortano.legacy.monolith.pdp.viewmodel.PdpState
import kotlinx.coroutines.flow.MutableStateFlow

@Instrumented
interface DownloadButtonStateUpdater {
    fun update(downloadButtonState: PdpDownloadButtonState, pdpState: MutableStateFlow<PdpState>)
}
