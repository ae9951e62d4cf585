/*
 * Builds a Kodein container for the Conviva analytics add-on by extending a host container and
 * importing a module that binds the add-on, its metadata adapters, a HandlerThread factory and the
 * analytics wrapper. Bindings resolve on demand: the add-on provider pulls the wrapper, the
 * ConvivaMetadata adapter and a tagged coroutine scope, and that adapter is chosen by the bound
 * proposition. The host container must supply DeviceContext, AppConfiguration, the proposition,
 * the tagged scope, DRM flag and profile-id factory. The wrapper is held in a companion field, so
 * every injector shares one wrapper, built from the configuration and container that first asked
 * for it.
 */
package conviva.di

import android.os.HandlerThread
import app.conviva.metadata.ConvivaMetadataAdapter
import app.conviva.metadata.ConvivaMetadataAdapter2
import app.conviva.metadata.ConvivaMetadataMapper
import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.addon.common.DeviceContext
import com.sky.core.player.addon.common.factory.AppConfiguration
import com.sky.core.player.addon.common.factory.AppConfiguration.Proposition as AppType
import com.sky.core.player.addon.common.internal.data.PlayerMetadata
import com.sky.core.player.addon.common.util.AnalyticsSolvaRiaFormatter
import com.sky.core.player.sdk.addon.conviva.AudioTrackChangeInducedBufferingWorkaround
import com.sky.core.player.sdk.addon.conviva.ConvivaAddon
import com.sky.core.player.sdk.addon.conviva.ConvivaAnalyticsWrapper
import com.sky.core.player.sdk.addon.conviva.ConvivaAnalyticsWrapperImpl
import com.sky.core.player.sdk.addon.conviva.ConvivaConfiguration
import com.sky.core.player.sdk.addon.conviva.data.ConvivaMetadata
import com.sky.core.player.sdk.addon.metadata.AddonMetadataAdapter
import com.sky.core.player.sdk.addon.metadata.AddonMetadataAdapter.Companion.cast
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.bind
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.direct
import org.kodein.di.instance
import org.kodein.di.instanceOrNull
import org.kodein.di.provider
import org.kodein.di.singleton
import com.sky.core.player.addon.common.data.ObfuscatedProfileId

/**
 * Takes the add-on configuration and a host DIAware, and exposes the combined container as di.
 */
@Instrumented
internal class ConvivaInjector(
    convivaConfiguration: ConvivaConfiguration,
    injector: DIAware
) : DIAware {

    /**
     * Must stay declared before di, because di's builder reads this property during construction
     * and would otherwise see it uninitialized.
     */
    private val module = DI.Module(name = "ConvivaModule") {
        bindModule(this@ConvivaInjector, convivaConfiguration, this)
    }

    /**
     * Extends the host container first, so lookups made by the Conviva bindings can reach host
     * bindings, then imports the Conviva module.
     */
    override val di: DI = DI {
        extendMainBuilder(injector, this@ConvivaInjector, this)
    }

    /**
     * Declared as a member extension, so it can only be called with a ConvivaInjector in scope,
     * which is why bindModule wraps the call in with(injector).
     */
    fun DI.Builder.bindAnalyticsWrapper(
        convivaConfiguration: ConvivaConfiguration
    ) {
        // The analytics wrapper is shared by all injectors
        bind<ConvivaAnalyticsWrapper>() with singleton {
            // Passes the resolving container so the shared wrapper can read AppConfiguration from
            // it on first creation.
            getOrCreateWrapper(configuration = convivaConfiguration, di = di)
        }
    }

    companion object {
        /**
         * Makes the write done under the lock visible to the unlocked fast-path read in
         * getOrCreateWrapper.
         */
        @Volatile
        private var instance: ConvivaAnalyticsWrapper? = null
        private val lock = Any()

        private fun DI.Builder.bindModule(
            injector: ConvivaInjector,
            convivaConfiguration: ConvivaConfiguration,
            builder: DI.Builder
        ) {
            // Standard providers
            bind<ConvivaAddon>() with provider {
                provideConvivaAddon(convivaConfiguration, this)
            }

            // Shared analytics wrapper
            with(injector) {
                builder.bindAnalyticsWrapper(convivaConfiguration)
            }

            // Also a provider, so each lookup builds a new ConvivaMetadataAdapter.
            bind<AddonMetadataAdapter<ConvivaMetadataAdapter.CommonData>>() with provider {
                provideAddonMetadata(convivaConfiguration, this)
            }

            // Metadata adapter and thread factory
            bind<AddonMetadataAdapter<ConvivaMetadata>>() with singleton {
                provideMetadataAdapter(convivaConfiguration, this)
            }

            // The factory itself is a singleton, but each call of it creates a new HandlerThread.
            bind<() -> HandlerThread>() with singleton {
                provideHandlerThreadFactory(this)
            }
        }

        // Helper functions
        private fun provideConvivaAddon(
            configuration: ConvivaConfiguration,
            provider: NoArgBindingDI<*>
        ): ConvivaAddon {
            // Both this and analyticsWrapper resolve the singleton binding, so the workaround and
            // the add-on get the same wrapper.
            val _analyticsWrapper: ConvivaAnalyticsWrapper = provider.instance()
            // The same id goes to the workaround and the add-on, so both report under one session.
            val sessionId: String = UUID.randomUUID().toString()
            val analyticsWrapper: ConvivaAnalyticsWrapper = provider.instance()
            val addonMetadataAdapter: AddonMetadataAdapter<ConvivaMetadata> = provider.instance()
            // Kodein throws if the host container has no CoroutineScope bound under this tag.
            val scope: CoroutineScope = provider.instance("ASYNC_COROUTINE_SCOPE")
            val audioTrackWrapper = AudioTrackChangeInducedBufferingWorkaround(
                scope = scope,
                convivaAnalytics = _analyticsWrapper,
                sessionId = sessionId
            )
            return ConvivaAddon(
                convivaAnalytics = analyticsWrapper,
                audioTrackChangeInducedBufferingWorkaround = audioTrackWrapper,
                metadataAdapter = addonMetadataAdapter,
                shouldReportTimedMetadata = configuration.shouldReportTimedMetadata,
                sessionId = sessionId
            )
        }

        private fun provideAddonMetadata(
            configuration: ConvivaConfiguration,
            provider: NoArgBindingDI<*>
        ): ConvivaMetadataAdapter {
            val context: DeviceContext = provider.instance()

            val appConfig: AppConfiguration = provider.instance()
            // This path takes the player name from the device context, while the OneApp branch
            // below uses configuration.playerName.
            val playerName: String = context.playerName

            // Calls a tagged factory binding with the Conviva argument; the string it returns is
            // used as the viewer id.
            val obfProvider: String = provider.instance<ObfuscatedProfileId, String>(
                tag = "OBFUSCATED_PROFILE_ID",
                arg = ObfuscatedProfileId.Conviva
            )
            val isDrmAuthEnabled: Boolean = provider.instance("DRM_AUTH_ENABLED")

            return ConvivaMetadataAdapter(
                deviceContext = context,
                convivaConfiguration = configuration,
                playerName = playerName,
                viewerId = obfProvider,
                isDrmAuthEnabled = isDrmAuthEnabled,
            )
        }

        private fun provideMetadataAdapter(
            configuration: ConvivaConfiguration,
            provider: NoArgBindingDI<*>
        ): AddonMetadataAdapter<ConvivaMetadata> {
            val appType: AppType = provider.instance()
            // The when is used as a value, so the compiler requires these branches to cover every
            // proposition.
            return when (appType) {
                // Wraps the common-data adapter in a mapper with the formatter and casts it to the
                // ConvivaMetadata adapter type.
                AppType.Peacock, AppType.SkyShowtime, AppType.ShowMax, AppType.Nowtv -> {
                    val convivaMetadataAdapter =
                        provider.instance<AddonMetadataAdapter<ConvivaMetadataAdapter.CommonData>>()
                    (
                        ConvivaMetadataMapper(
                            convivaMetadataAdapter,
                            provider.instance<AnalyticsSolvaRiaFormatter>()
                        )
                    ).cast()
                }

                AppType.OneApp -> {
                    val adapter: AddonMetadataAdapter<ConvivaMetadataAdapter.CommonData> =
                        provider.instance<AddonMetadataAdapter<ConvivaMetadataAdapter.CommonData>>()

                    // Same tagged factory as above, but called with MParticleSessionId, so OneApp
                    // gets a different id from the viewer id.
                    val obfuscatedProfileId: String = provider.instance<ObfuscatedProfileId, String>(
                        tag = "OBFUSCATED_PROFILE_ID",
                        arg = ObfuscatedProfileId.MParticleSessionId
                    )
                    // Yields null when the container has no PlayerMetadata binding, instead of
                    // throwing.
                    val playerMetadataLazy = provider.instanceOrNull<PlayerMetadata>()
                    (
                        ConvivaMetadataAdapter2(
                            adapter,
                            obfuscatedProfileId,
                            playerMetadataLazy,
                            configuration.playerName
                        )
                    ).cast()
                }
            }
        }

        /**
         * The returned lambda makes a fresh, unstarted thread on each call, so whoever calls it
         * must start the thread.
         */
        private fun provideHandlerThreadFactory(provider: NoArgBindingDI<*>): () -> HandlerThread {
            return { createHandlerThread() }
        }

        private fun createHandlerThread(): HandlerThread {
            return HandlerThread("ConvivaAnalyticsThread")
        }

        private fun DI.Builder.extendMainBuilder(
            aware: DIAware,
            injector: ConvivaInjector,
            builder: DI.MainBuilder
        ) {
            // Host bindings are brought in before the Conviva module is imported.
            builder.extend(aware.di)
            builder.import(injector.module)
        }

        // Double-checked locking so only one wrapper is ever created
        fun getOrCreateWrapper(configuration: ConvivaConfiguration, di: DI): ConvivaAnalyticsWrapper {
            // Fast path without locking once the shared wrapper exists.
            instance?.let { return it }

            // Checks again under the lock, so when two threads miss the fast path together only
            // the first builds a wrapper.
            synchronized(lock) {
                return instance ?: run {
                    // Only the debug flag is read from AppConfiguration, and only on the first
                    // creation.
                    val appConfig = di.direct.instance<AppConfiguration>()
                    ConvivaAnalyticsWrapperImpl(
                        configuration,
                        appConfig.isDebug,
                        di
                    ).also { instance = it }
                }
            }
        }
    }
}
