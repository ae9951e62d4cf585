/*
 * Builds a Kodein container for the Adobe Media addon that extends the caller's container with
 * bindings for the heartbeat factory, time zone utilities, Adobe SDK setup, the Application and
 * the addon itself. The addon receives this combined container, so it sees both these bindings and
 * the parent's.
 */
@file:OptIn(com.sky.core.player.addon.common.PrivateAddonManagerApi::class)
package app.adobe.di

import android.app.Application
import com.sky.core.player.addon.common.DeviceContext
import com.sky.core.player.addon.common.DeviceContextImpl
import com.sky.core.player.addon.common.factory.AppConfiguration
import com.sky.core.player.addon.common.internal.util.TimeZoneUtils
import com.sky.core.player.sdk.addon.adobe.AdobeMediaAddon
import com.sky.core.player.sdk.addon.adobe.AdobeMediaConfiguration
import com.sky.core.player.sdk.addon.adobe.AdobeMediaHeartbeatFactory
import com.sky.core.player.sdk.addon.adobe.AdobeSdkInitializer2 as AdobeMobileCoreConfig
import com.sky.core.player.sdk.addon.adobe.AdobeSdkInitializer
import com.sky.core.player.sdk.addon.adobe.DefaultHeartbeatFactory
import com.sky.core.player.sdk.addon.adobe.MobileCoreConfig
import com.sky.core.player.sdk.addon.adobe.MobileCoreInitializer
import adobe.analytics.MediaHeartbeatFactory
import app.util.format.DeviceTimeZoneUtils
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.bind
import org.kodein.di.direct
import org.kodein.di.instance
import org.kodein.di.provider
import org.kodein.di.singleton

/**
 * DI module for the Adobe Media addon.
 * Provides AdobeMediaAddon under the "ADOBE" tag.
 */
class AdobeMediaAddonModule(
    adobeConfiguration: AdobeMediaConfiguration,
    injector: DIAware,
) : DIAware {

    /**
     * With silent override turned off, a binding here cannot quietly replace an existing one of
     * the same type and tag.
     */
    private val module = DI.Module(name = ADOBE_MEDIA_ADDON_MODULE, allowSilentOverride = false) {
        bind<AdobeMediaHeartbeatFactory>() with provider {
            // Because this is a provider, each lookup builds a new factory, chosen by the
            // configuration's enableEdge flag.
            when {
                adobeConfiguration.enableEdge -> MediaHeartbeatFactory()
                else -> DefaultHeartbeatFactory()
            }
        }
        bind<TimeZoneUtils>() with singleton {
            DeviceTimeZoneUtils()
        }

        bind<MobileCoreInitializer>() with singleton {
            AdobeSdkInitializer
        }

        bind<MobileCoreConfig>() with singleton {
            AdobeMobileCoreConfig
        }

        // The parent's DeviceContext must be a DeviceContextImpl holding an Application, or this
        // cast throws on first lookup.
        bind<Application>() with singleton {
            (injector.direct.instance<DeviceContext>() as DeviceContextImpl).context as Application
        }

        // Each lookup creates a new addon, reading appName and proposition from the parent's
        // AppConfiguration at that moment.
        bind<AdobeMediaAddon>(tag = "ADOBE") with provider {
            AdobeMediaAddon(
                adobeConfiguration,
                injector.direct.instance<AppConfiguration>().appName,
                injector.direct.instance<AppConfiguration>().proposition,
                di,
            )
        }
    }

    /**
     * The parent's bindings come first, then this module's.
     */
    override val di = DI {
        extend(injector.di)
        import(module)
    }

    companion object {
        private const val ADOBE_MEDIA_ADDON_MODULE = "AdobeMediaAddon"
    }
}
