package com.dortano.legacy.monolith.pdp.delegation.corevideo.actions

import com.dortano.legacy.monolith.pdp.PdpContent
import com.dortano.legacy.monolith.pdp.viewmodel.PdpNavigationState
import com.dortano.legacy.monolith.pdp.viewmodel.PdpState
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Declared in no file; written from its one caller (the core video delegator): the watch-now
 * click's action over the page's content and its state flows, calling back when it is done.
 */
internal interface OnWatchNowClick {
    operator fun invoke(
        onFinishCallback: () -> Unit,
        pdpArgs: PdpContent,
        pdpState: MutableStateFlow<PdpState>,
        navigationState: MutableStateFlow<PdpNavigationState>,
    )
}
