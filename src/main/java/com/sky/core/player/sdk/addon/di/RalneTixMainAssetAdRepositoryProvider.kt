package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.ralneTix.analytics.RalneTixMainAssetAdRepository
import org.kodein.di.bindings.BindingDI
import org.kodein.type.generic

/** Resolves the repository from the DI of the binding it was created in. */
private class RalneTixMainAssetAdRepositoryProvider(
    private val receiver: Any,
) : () -> RalneTixMainAssetAdRepository {
    /**
     * The receiver must be a BindingDI, or the cast throws ClassCastException. The lookup passes a
     * null tag, so it finds only the untagged RalneTixMainAssetAdRepository binding, and each
     * call asks the container again.
     */
    override fun `invoke`(): RalneTixMainAssetAdRepository =
        (receiver as BindingDI<*>).directDI.Instance(generic<RalneTixMainAssetAdRepository>(), null) as RalneTixMainAssetAdRepository
}
