/*
 * Builds the Kodein container for the Conviva addon by extending the parent injector's container
 * with one module of Conviva bindings. Resolving ConvivaAddon pulls in the analytics wrapper, the
 * buffering helper and the proposition-specific metadata adapter, which in turn resolves the
 * common adapter data. The wrapper and the proposition adapter are singletons in this container,
 * while the addon, the helper and the common adapter are providers rebuilt on each retrieval. The
 * constructor's configuration is captured by the module's lambdas.
 */
package com.sky.core.player.sdk.addon.conviva.di

import com.sky.core.player.addon.common.config.ConvivaConfiguration
import com.sky.core.player.addon.common.data.ObfuscatedProfileId
import com.sky.core.player.addon.common.factory.AppConfiguration
import com.sky.core.player.addon.common.internal.data.PlayerMetadata
import com.sky.core.player.addon.common.internal.di.AddonInjector
import com.sky.core.player.sdk.addon.conviva.AudioTrackChangeInducedBufferingWorkaround
import com.sky.core.player.sdk.addon.conviva.ConvivaAddon
import com.sky.core.player.sdk.addon.conviva.ConvivaAnalyticsWrapper
import com.sky.core.player.sdk.addon.conviva.ConvivaAnalyticsWrapperImp
import com.sky.core.player.sdk.addon.conviva.data.ConvivaMetadata
import com.sky.core.player.sdk.addon.conviva.metadata.adapters.CommonConvivaMetadataAdapter
import com.sky.core.player.sdk.addon.conviva.metadata.adapters.ConvivaNowTvMetadataAdapter
import com.sky.core.player.sdk.addon.conviva.metadata.adapters.ConvivaPeacockMetadataAdapter
import com.sky.core.player.sdk.addon.conviva.metadata.adapters.OneAppConvivaMetadataAdapter
import com.sky.core.player.sdk.addon.metadata.AddonMetadataAdapter
import kotlinx.coroutines.CoroutineScope
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.bind
import org.kodein.di.instance
import org.kodein.di.instanceOrNull
import org.kodein.di.provider
import org.kodein.di.singleton

internal class ConvivaInjector(convivaConfiguration: ConvivaConfiguration, injector: AddonInjector) : DIAware {

    /**
     * Bindings are only resolved when retrieved, so the order they are declared in does not matter
     * for their dependencies.
     */
    private val convivaModule = DI.Module("ConvivaModule") {
        // Each retrieval builds a new addon, but every addon and helper receives the same
        // singleton analytics wrapper.
        bind<ConvivaAddon>() with provider {
            ConvivaAddon(
                analyticsWrapper = instance(),
                metadataAdapter = instance(),
                audioTrackChangeInducedBufferingWorkaround = instance(),
            )
        }

        bindConvivaAnalyticsWrapper(convivaConfiguration)

        // The coroutine scope must be bound in the parent container under this tag, or retrieval
        // fails when the helper is first requested.
        bind<AudioTrackChangeInducedBufferingWorkaround>() with provider {
            AudioTrackChangeInducedBufferingWorkaround(
                coroutineScope = instance<CoroutineScope>(tag = "ASYNC_COROUTINE_SCOPE"),
                analyticsWrapper = instance(),
            )
        }

        // The profile id is looked up by tag with the Conviva argument, and the environment is
        // taken from the app configuration's client name.
        bind<AddonMetadataAdapter<CommonConvivaMetadataAdapter.CommonData>>() with provider {
            CommonConvivaMetadataAdapter(
                deviceContext = instance(),
                convivaConfiguration = convivaConfiguration,
                environment = instance<AppConfiguration>().clientName,
                obfuscatedProfileId = instance(tag = "OBFUSCATED_PROFILE_ID", ObfuscatedProfileId.Conviva),
                isAppleTvDevice = isApple(),
            )
        }

        // The proposition decides which Conviva metadata adapter wraps the common data.
        bind<AddonMetadataAdapter<ConvivaMetadata>>() with singleton {
            // The when has no else branch, so each proposition must be handled here before the
            // code compiles.
            when (instance<AppConfiguration.Proposition>()) {
                AppConfiguration.Proposition.Nowtv -> {
                    // This call returns an adapter typed to ConvivaMetadata so that it fits this
                    // binding. NowTV asks for the Freewheel profile id rather than the Conviva
                    // one.
                    AddonMetadataAdapter.toAdapterOfDataSuperClass(
                        ConvivaNowTvMetadataAdapter(
                            drmBuildInfo = instance(tag = "DRM_DEVICE_ID"),
                            commonAdapterData = instance(),
                            obfuscatedProfileId = instance(
                                tag = "OBFUSCATED_PROFILE_ID",
                                ObfuscatedProfileId.Freewheel,
                            ),
                        )
                    )
                }

                // These three propositions share the Peacock adapter, which receives only the
                // common data.
                AppConfiguration.Proposition.Peacock,
                AppConfiguration.Proposition.SkyShowtime,
                AppConfiguration.Proposition.ShowMax,
                -> {
                    AddonMetadataAdapter.toAdapterOfDataSuperClass(
                        ConvivaPeacockMetadataAdapter(
                            commonAdapterData = instance(),
                        )
                    )
                }

                // instanceOrNull yields null when no PlayerMetadata is bound, so OneApp still
                // builds without a header provider.
                AppConfiguration.Proposition.OneApp -> {
                    AddonMetadataAdapter.toAdapterOfDataSuperClass(
                        OneAppConvivaMetadataAdapter(
                            commonAdapterData = instance(),
                            obfuscatedProfileId = instance(
                                tag = "OBFUSCATED_PROFILE_ID",
                                ObfuscatedProfileId.MParticleSessionId,
                            ),
                            headerProvider = instanceOrNull<PlayerMetadata>(),
                        )
                    )
                }
            }
        }
    }

    /**
     * Extending the parent makes its bindings, such as the app configuration and the device
     * context, resolvable by this module's instance() calls.
     */
    override val di: DI = DI {
        extend(injector.di)
        import(convivaModule)
    }

    /**
     * Declared as a DI.Builder extension so the module lambda can call it.
     */
    fun DI.Builder.bindConvivaAnalyticsWrapper(
        convivaConfiguration: ConvivaConfiguration,
    ) {
        // One wrapper is kept per container. It receives a DI so it can resolve further
        // dependencies itself.
        bind<ConvivaAnalyticsWrapper>() with singleton {
            ConvivaAnalyticsWrapperImp(
                convivaConfiguration = convivaConfiguration,
                isDebug = instance<AppConfiguration>().isDebug,
                di = di,
            )
        }
    }
}
