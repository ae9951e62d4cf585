package com.dortano.legacy.monolith.pdp.delegation.corevideo.actions

import com.dortano.legacy.monolith.pdp.PdpContent
import com.dortano.legacy.monolith.pdp.viewmodel.PdpNavigationState
import com.dortano.legacy.monolith.pdp.viewmodel.PdpState
import kotlinx.coroutines.flow.e0_2

/**
 * Declared in no file; written from its one caller (the core video delegator): the watch-now
 * click's action over the page's content and its state flows, calling back when it is done.
 */
internal interface OnWatchNowClick {
    operator fun invoke(
        onFinishCallback: () -> Unit,
        pdpArgs: PdpContent,
        pdpState: e0_2<PdpState>,
        navigationState: e0_2<PdpNavigationState>,
    )
}
