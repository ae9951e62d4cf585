package com.sky.core.player.sdk.di

import java.util.WeakHashMap

import app.player3.SessionItemBase

import org.kodein.di.bindings.Scope
import org.kodein.di.bindings.ScopeRegistry
import org.kodein.di.bindings.SingleItemScopeRegistry

/**
 * A scope with a weak-reference on the context, but sets a limit of 1 entry at a time.
 *
 * This allows us to retrieve singletons but will release the singleton when the context object gets deleted.
 */
internal object WeakContextScope : Scope<SessionItemBase> {

    /**
     * Keys are weakly held, so a context that is otherwise unreachable drops its registry and its
     * scoped singletons.
     */
    private val registries: WeakHashMap<SessionItemBase, ScopeRegistry> = WeakHashMap()

    override fun getRegistry(context: SessionItemBase): ScopeRegistry {
        // A context that is already present gets its existing registry back, so its singletons are
        // reused.
        return registries.getOrPut(context) {
            // The map is cleared before getOrPut inserts the new entry, so only this context's
            // registry remains and earlier contexts lose theirs.
            SingleItemScopeRegistry().apply {
                // only the registry of the newest context is kept
                clearRegistries()
            }
        }
    }

    /**
     * Clear all registries from the registry list.
     */
    fun clearRegistries() {
        // The next getRegistry call for any context then creates a fresh registry.
        registries.clear()
    }
}
