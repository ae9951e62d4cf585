/*
 * Startup initializer that declares ConfigurationAppInitializer as its dependency, fetches its
 * Dependencies through EntryPoints, subscribes an EventHubListener to EventHub on a derived scope,
 * and then adds every injected EventHub.Entry.
 */
package com.galratec.eventhub

import android.content.Context
import com.dortano.configuration.initializer.ConfigurationAppInitializer
import com.dortano.core.coroutines.CoroutineDispatchers
import entrypoints.EntryPoints
import kotlinx.coroutines.CoroutineScope
import startup.Initializer

class EventHubInitializer : Initializer<Unit> {
    override fun dependencies(): List<Class<out Initializer<*>>> {
        return listOf(ConfigurationAppInitializer::class.java)
    }

    override fun create(context: Context) {
        initialize(context)
    }

    fun initialize(context: Context) {
        val dependencies = EntryPoints.get(context, Dependencies::class.java)

        // Adding the dispatchers context to the provided scope's context keeps the scope's
        // elements, but any element with the same key on the right-hand side replaces the one on
        // the left.
        val scope =
            CoroutineScope(dependencies.scope.coroutineContext + dependencies.dispatchers().context)
        EventHub.subscribe(scope, EventHubListener())
        dependencies.initializers().forEach(EventHub::add)
    }

    interface Dependencies {
        fun dispatchers(): CoroutineDispatchers

        val scope: CoroutineScope

        fun initializers(): Set<@JvmSuppressWildcards EventHub.Entry>
    }
}
