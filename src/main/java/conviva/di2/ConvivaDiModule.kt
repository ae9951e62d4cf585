/*
 * Builds a Kodein container that inherits every binding of the given injector and adds three
 * Conviva bindings: a session addon, a tracker and an Eco metadata adapter. The addon and adapter
 * are created anew on each lookup, while every addon from this container gets the same tracker.
 * AppConfiguration and the tagged profile-id factory are not bound here, so the extended container
 * must serve them.
 */
package conviva.di2

import app.conviva2.ConvivaSessionAddon
import app.conviva2.ConvivaTracker
import app.conviva2.ConvivaTrackerImpl
import app.conviva3.ConvivaEcoMetadataAdapter
import app.conviva3.ConvivaEcoMetadataAdapter.ConvivaEcoMetadata
import com.sky.core.player.addon.common.factory.AppConfiguration
import com.sky.core.player.sdk.addon.metadata.AddonMetadataAdapter
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.bind
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance
import org.kodein.di.provider
import org.kodein.di.singleton
import tracking.providers.AnalyticsProvider

/**
 * Module for wiring up the Conviva Eco dependencies.
 *
 * @param injector the injector from which the Conviva dependencies will be inherited.
 */
class ConvivaDiModule(injector: DIAware) : DIAware {

    /**
     * With silent override off, a duplicate binding inside this module fails instead of replacing
     * the earlier one.
     */
    private val module = DI.Module(
        name = "ConvivaEcoModule",
        allowSilentOverride = false,
        init = {
            bindTypes()
        }
    )

    /**
     * Types bound here must not already be bound by the injector, since silent overrides are off.
     */
    override val di = DI(
        allowSilentOverride = false,
        init = {
            extend(injector.di)
            import(module)
        }
    )

    private fun DI.Builder.bindTypes() {
        bind<ConvivaSessionAddon>() with provider { provideTracker(this) }
        // The factory returns ConvivaTrackerImpl under the ConvivaTracker type, and singleton
        // builds it once per container.
        bind<ConvivaTracker>() with singleton { provideConfig(this) }
        bind<AddonMetadataAdapter<ConvivaEcoMetadata>>() with provider { provideProfile(this) }
    }

    private fun provideTracker(
        di: NoArgBindingDI<Any>,
    ): ConvivaSessionAddon = with(di) {
        ConvivaSessionAddon(convivaTracker = instance())
    }

    private fun provideConfig(
        di: NoArgBindingDI<Any>,
    ): ConvivaTrackerImpl = with(di) {
        ConvivaTrackerImpl()
    }

    private fun provideProfile(
        di: NoArgBindingDI<Any>,
    ): ConvivaEcoMetadataAdapter = with(di) {
        val appId = (instance<AppConfiguration>()).a()
        // The profile id comes from a tagged factory that takes the analytics provider as argument.
        val providerId = instance<AnalyticsProvider, String>(
            tag = "OBFUSCATED_PROFILE_ID",
            arg = AnalyticsProvider.Conviva
        )
        ConvivaEcoMetadataAdapter(
            applicationName = appId,
            profileId = providerId
        )
    }
}
