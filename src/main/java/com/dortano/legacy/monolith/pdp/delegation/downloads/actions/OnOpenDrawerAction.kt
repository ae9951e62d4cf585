/*
 * Declares a suspending, operator-invoked action that answers an open-drawer request for a
 * DownloadItem by changing the given PDP state flow.
 */
package com.dortano.legacy.monolith.pdp.delegation.downloads.actions

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.downloads.model.DownloadItem
import com.dortano.legacy.monolith.pdp.viewmodel.PdpState
import kotlinx.coroutines.flow.MutableStateFlow

@Instrumented
interface OnOpenDrawerAction {
    suspend operator fun invoke(asset: DownloadItem, pdpState: MutableStateFlow<PdpState>)
}
