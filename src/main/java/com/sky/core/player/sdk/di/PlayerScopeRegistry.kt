package com.sky.core.player.sdk.di

import java.util.WeakHashMap
import org.kodein.di.bindings.Scope
import org.kodein.di.bindings.ScopeRegistry
import org.kodein.di.bindings.SingleItemScopeRegistry

internal object PlayerScopeRegistry : Scope<PlayerScopeContext> {

    /**
     * Keys are held weakly, so an entry can vanish once its context is no longer strongly
     * referenced.
     */
    private val registries = WeakHashMap<PlayerScopeContext, ScopeRegistry>()

    // Only one player scope is kept: a new context drops the registries of earlier ones.
    override fun getRegistry(context: PlayerScopeContext): ScopeRegistry = registries.getOrPut(context) {
        clearRegistries()
        SingleItemScopeRegistry()
    }

    fun clearRegistries() {
        registries.clear()
    }

}
