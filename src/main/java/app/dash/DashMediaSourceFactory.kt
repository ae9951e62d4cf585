/*
 * Picks a media source factory per media item: items whose content type resolves to 0 go to a DASH
 * factory that configure builds with the given manifest parser, data sources, error policy and
 * live delay, and all other items go to the factory created from the context. The error-policy and
 * DRM setters forward only to that context-built factory, so the DASH factory gets only what
 * configure passes in. Until configure runs, dashFactory stays null and DASH items are also served
 * by the context-built factory.
 */
package app.dash

import android.content.Context
import androidx.media3.exoplayer.dash.DashMediaSource
import b4.t0_2
import com.comcast.helio.source.dash.HelioDashManifestParser
import com.newrelic.agent.android.instrumentation.Instrumented
import d5.n_2
import d5.q_2
import e4.a0_2
import e4.s_2
import dash.loader.DashMediaSourceFactoryProvider
import logging.LogTag
import logging.Logger2
import m4.w_2
import player.network.DataSourceFactoryProvider
import x4.d0_2
import x4.r_2

@Instrumented
class DashMediaSourceFactory(context: Context) : d0_2.a_2 {
    private val context = context
    private val logTag by lazy { Logger2.forTag(LogTag.of(this)) }
    /**
     * Null until configure is called, and replaced by a new factory on each later call.
     */
    private var dashFactory: DashMediaSource.Factory? = null

    // Delegate all supported media types to the default factory.
    private val defaultMediaSourceFactory =
        r_2(context, i5.m_2())

    override fun d(loadErrorHandlingPolicy: q_2): d0_2.a_2 {
        Logger2.info(logTag) { "setLoadErrorHandlingPolicy" }
        defaultMediaSourceFactory.d(loadErrorHandlingPolicy)
        return this
    }

    override fun e(mediaItem: y3.r_2): d0_2 {
        Logger2.info(logTag) { "createMediaSource ${mediaItem.b?.a}" }

        // If the item is DASH but dashFactory is still null, the let yields null and the elvis
        // sends the item to the default factory; an item with no b also ends up there.
        return mediaItem.b?.let {
            // content type 0 is DASH
            val factory =
                if (t0_2.v0(it.a, it.b) == 0) {
                    Logger2.info(logTag) { "createMediaSource found CONTENT_TYPE_DASH" }
                    dashFactory?.e(mediaItem)
                } else defaultMediaSourceFactory.e(mediaItem)

            factory
        } ?: defaultMediaSourceFactory.e(mediaItem)
    }

    override fun f(): IntArray {
        Logger2.info(logTag) { "getSupportedTypes" }
        return defaultMediaSourceFactory.f()
    }

    override fun g(drmSessionManagerProvider: w_2): d0_2.a_2 {
        Logger2.info(logTag) { "setDrmSessionManagerProvider" }
        defaultMediaSourceFactory.g(drmSessionManagerProvider)
        return this
    }

    /**
     * Call this before creating DASH sources; drmSessionManagerProvider is applied only when it is
     * non-null.
     */
    fun configure(
        httpDataSourceFactory: s_2.b_2,
        transferListener: a0_2,
        drmSessionManagerProvider: w_2?,
        loadErrorHandlingPolicy: q_2,
        manifestParser: HelioDashManifestParser,
        livePresentationDelayMs: Long
    ) {
        val dashMediaSourceFactoryProvider = DashMediaSourceFactoryProvider(
            DataSourceFactoryProvider(
                context,
                httpDataSourceFactory,
                transferListener
            ),
            n_2.c_2()
        )

        dashFactory =
            DashMediaSource.Factory(dashMediaSourceFactoryProvider.createChunkSourceFactory(), httpDataSourceFactory)
                .apply {
                    drmSessionManagerProvider?.let { g(it) }
                    d(loadErrorHandlingPolicy)
                    q(manifestParser)
                    n(livePresentationDelayMs)
                }
    }
}
