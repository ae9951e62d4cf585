package com.sky.core.player.sdk.di

import java.util.WeakHashMap

import org.kodein.di.bindings.Scope
import org.kodein.di.bindings.ScopeRegistry
import org.kodein.di.bindings.SingleItemScopeRegistry

/**
 * A scope that creates a single instance of each type per player context.
 * Registering a new context drops the registries of all previous ones.
 */
internal object PlayerScope : Scope<PlayerScopeContext> {
    /**
     * Weak keys let a discarded view or activity drop its registry without an explicit release.
     */
    private val scopeMap = WeakHashMap<PlayerScopeContext, ScopeRegistry>()

    /**
     * getOrPut runs release() only for an unseen context, so at most one context holds a registry
     * at any time.
     */
    override fun getRegistry(context: PlayerScopeContext): ScopeRegistry = scopeMap.getOrPut(context) {
        release() // Release previous registry
        SingleItemScopeRegistry()
    }

    internal fun release() {
        scopeMap.clear()
    }
}
