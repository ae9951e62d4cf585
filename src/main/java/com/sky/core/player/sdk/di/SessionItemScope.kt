package com.sky.core.player.sdk.di

import app.player3.SessionItemBase as SessionItem

import java.util.WeakHashMap

import org.kodein.di.bindings.Scope
import org.kodein.di.bindings.ScopeRegistry
import org.kodein.di.bindings.SingleItemScopeRegistry

/**
 * A scope which creates a single instance of each type for the given [SessionItem] it is tied to.
 * Registering a new session item drops the registries of all previous ones.
 */
internal object SessionItemScope : Scope<SessionItem> {
    private val scopeMap = WeakHashMap<SessionItem, ScopeRegistry>()

    /**
     * A new session item clears every earlier registry before its own is stored, so one session's
     * instances never outlive the next.
     */
    override fun getRegistry(context: SessionItem): ScopeRegistry = scopeMap.getOrPut(context) {
        release()
        SingleItemScopeRegistry()
    }

    internal fun release() {
        // Clears all registries; later lookups create fresh instances.
        scopeMap.clear()
    }
}
