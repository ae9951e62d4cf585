/*
 * Builds DASH media sources around one DashMediaSource.Factory, configured on first use from the
 * player component factory's config and dependencies. createStreamSource, createManifestSource and
 * createCdnSource all pass that same factory, the handler and the caller's LoadStateReporter. They
 * differ in what they start from: a manifest URL plus ad break and ad, a parsed DashManifest, or a
 * bare manifest URL. HelioDashManifestParser does the parsing and receives the patcher, the CDN
 * URL list and the optional AdAwareBookmark.
 */
package app.dash

import android.content.Context
import android.os.Handler
import androidx.media3.exoplayer.dash.DashMediaSource
import androidx.media3.exoplayer.dash.manifest.DashManifest
import app.player.retry.LoadStateReporter
import app.player.retry.PlayerLoadErrorPolicy
import com.comcast.helio.source.dash.HelioDashManifestParser
import com.comcast.helio.source.dash.patch.DashManifestPatcher
import d5.f_2
import d5.n_2
import d5.r_2
import d5.v_2
import dash.loader.DashMediaSourceFactoryProvider
import e4.a0_2
import e4.s_2
import m4.w_2
import player.network.DataSourceFactoryProvider

internal class DashSourceFactory(
    context: Context,
    httpDataSourceFactory: s_2.b_2,
    drmSessionManagerProvider: w_2?,
    transferListener: a0_2,
    bandwidthMeter: f_2,
    private val playerComponentFactory: com.comcast.helio.api.player.d_2,
    private val eventSubscriptionManager: com.comcast.helio.subscription.d0_2,
    private val manifestPatcher: DashManifestPatcher,
    private val handler: Handler,
    private val manifestCdnUrls: List<String>,
    private val adAwarePlayerStartPositionUpdater: AdAwareBookmark?,
) {

    private val playerConfig = playerComponentFactory.i()
    private val playerDependencies = playerComponentFactory.d()
    /**
     * Lazy, so the factory and its parser are built once and then reused by every source this
     * instance creates.
     */
    private val dashFactory: DashMediaSource.Factory by lazy {
        createDashFactory(
            context,
            httpDataSourceFactory,
            transferListener,
            this,
            bandwidthMeter,
            drmSessionManagerProvider
        )
    }

    fun createStreamSource(
        manifestUrl: String,
        listener: LoadStateReporter,
        adBreakId: String,
        ad: com.comcast.helio.ads.a_2
    ): AdDashMediaSourceBuilder = AdDashMediaSourceBuilder(
        manifestUrl,
        dashFactory,
        playerDependencies.c(),
        playerDependencies.b(),
        handler,
        listener,
        adBreakId,
        ad
    )

    /**
     * playerDependencies.b() goes in as preferLiveConfigurationFromManifest, the same value both
     * builder methods get as their fourth argument.
     */
    fun createManifestSource(dashManifest: DashManifest, listener: LoadStateReporter): DashMediaSourceLoader = DashMediaSourceLoader(
        dashManifest = dashManifest,
        dashMediaSourceFactory = dashFactory,
        preferLiveConfigurationFromManifest = playerDependencies.b(),
        handler = handler,
        listener = listener
    )

    fun createCdnSource(
        manifestUrl: String,
        listener: LoadStateReporter
    ): DashMediaSourceBuilder = DashMediaSourceBuilder(
        manifestUrl,
        dashFactory,
        playerDependencies.c(),
        playerDependencies.b(),
        handler,
        listener
    )

    private companion object {
        // Lives in the companion and reads instance state through source, so it may only run after
        // the constructor has set the fields it reads.
        fun createDashFactory(
            context: Context,
            httpDataSourceFactory: s_2.b_2,
            transferListener: a0_2,
            source: DashSourceFactory,
            bandwidthMeter: f_2,
            drmSessionManagerProvider: w_2?
        ): DashMediaSource.Factory {
            val dataSourceFactoryProvider =
                DataSourceFactoryProvider(context, httpDataSourceFactory, transferListener)
            // One manifestLoadErrorProvider is shared by DashMediaSourceFactoryProvider and
            // factory.p. With playerConfig.R() true it is v_2.b_2, built from bandwidthMeter and
            // the dependencies' fraction; otherwise it is n_2.c_2.
            val manifestLoadErrorProvider: r_2.e_2 = if (source.playerConfig.R()) {
                val fraction = source.playerComponentFactory.d().a()
                v_2.b_2(bandwidthMeter, fraction)
            } else {
                n_2.c_2()
            }
            val sourceFactoryProvider =
                DashMediaSourceFactoryProvider(dataSourceFactoryProvider, manifestLoadErrorProvider)
            val factory = DashMediaSource.Factory(
                sourceFactoryProvider.createMediaSourceFactory(),
                httpDataSourceFactory
            )

            factory.c(true)
            if (drmSessionManagerProvider != null) {
                factory.g(drmSessionManagerProvider)
            }
            factory.p(manifestLoadErrorProvider)
            factory.d(PlayerLoadErrorPolicy(source.playerComponentFactory))
            factory.r(source.manifestPatcher.g())
            // The parser gets playerConfig.V() and U() negated and the other config values
            // unchanged. adAwarePlayerStartPositionUpdater may be null here.
            factory.q(
                HelioDashManifestParser(
                    source.eventSubscriptionManager,
                    !source.playerConfig.V(),
                    !source.playerConfig.U(),
                    source.playerConfig.s(),
                    source.playerConfig.u(),
                    source.playerConfig.d(),
                    source.playerConfig.M(),
                    source.playerConfig.A(),
                    source.adAwarePlayerStartPositionUpdater,
                    source.manifestPatcher,
                    source.manifestCdnUrls
                )
            )
            factory.n(source.playerConfig.z())
            return factory
        }
    }
}
