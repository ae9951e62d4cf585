package com.sky.core.player.sdk.prefetch

import com.sky.core.player.sdk.sessionController.SessionController

/**
 * Internal interface for the [PrefetchingComponent] that enables late binding of the [SessionController].
 */
internal interface PrefetchingInternalComponent : PrefetchingComponent {
    /**
     * Called after construction because the component can exist before any SessionController does.
     */
    fun attachSessionController(controller: SessionController)
}
