package app.conviva2.di

import app.conviva2.ConvivaSessionAddon
import app.conviva2.ConvivaTracker
import app.conviva2.ConvivaTrackerImpl
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.bind
import org.kodein.di.instance
import org.kodein.di.provider

/**
 * DI container for the Conviva Eco addon, built on the player's DI. Each lookup builds a new
 * addon with its own tracker, which reads the Eco tracker set up at application startup.
 */
class ConvivaEcoDIAware(
    parent: DI,
) : DIAware {

    private val module = DI.Module(name = CONVIVA_ECO_ADDON_MODULE, allowSilentOverride = false) {
        bind<ConvivaTracker>() with provider { ConvivaTrackerImpl() }
        bind<ConvivaSessionAddon>() with provider { ConvivaSessionAddon(instance()) }
    }

    override val di = DI {
        extend(parent)
        import(module)
    }

    companion object {
        private const val CONVIVA_ECO_ADDON_MODULE = "ConvivaEcoAddon"
    }
}
