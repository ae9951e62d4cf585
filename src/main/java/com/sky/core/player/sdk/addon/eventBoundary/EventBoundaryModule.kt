/*
 * Declares the Kodein DI bindings for event boundary handling. Each read of eventBoundaryModule
 * builds a fresh module. Within a container, both parsers are singletons, while each request for
 * an EventBoundaryAddon builds a new detector and a new addon from the given configuration.
 */
package com.sky.core.player.sdk.addon.eventBoundary

import org.kodein.di.DI
import org.kodein.di.bindings.BindingDI
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.bind
import org.kodein.di.factory
import org.kodein.di.instance
import org.kodein.di.singleton

class EventBoundaryModule {
    val eventBoundaryModule: DI.Module
        get() = DI.Module(name = "EventBoundaryModule") {
            configureModule()
        }

    private fun DI.Builder.configureModule() {
        bind<EventBoundaryTTMLParser>() with singleton { createDefaultTTMLParser() }
        bind<EventBoundaryParser>() with singleton { createDefaultParser() }
        // A factory binding, so callers must supply an EventBoundaryConfiguration, and nothing is
        // cached between calls.
        bind<EventBoundaryAddon>() with factory { config: EventBoundaryConfiguration ->
            createEventBoundary(
                config,
            )
        }
    }

    private fun NoArgBindingDI<*>.createDefaultTTMLParser() = DefaultEventBoundaryTTMLParser()
    private fun NoArgBindingDI<*>.createDefaultParser() = DefaultEventBoundaryParser()

    private fun BindingDI<*>.createEventBoundary(config: EventBoundaryConfiguration): EventBoundaryAddon {
        // The two instance() calls resolve whatever types the detector's constructor expects from
        // the container. Those bindings must therefore exist when the factory runs.
        val detector = EventBoundaryDetectorImpl(
            di,
            instance(),
            instance(),
            config.enableEventBoundaryEnforcement,
            config.eventBoundaryMaxRepeatPeriod,
        )
        return EventBoundaryAddon(config, detector)
    }
}
