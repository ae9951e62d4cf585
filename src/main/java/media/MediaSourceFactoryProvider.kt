/*
 * Builds one media source factory on the first createLoader call and hands that same instance to
 * every ProgressiveMediaLoader made afterwards, along with the handler given here. The factory is
 * configured from the HTTP data source factory, the optional DRM provider and a load error policy
 * built from the player.
 */
package media

import android.os.Handler
import com.comcast.helio.api.player.BasePlayer
import com.newrelic.agent.android.instrumentation.Instrumented
import app.player.retry.LoadStateReporter
import app.player.retry.PlayerLoadErrorPolicy
import e4.s_2
import m4.w_2
import x4.y0_2

@Instrumented
class MediaSourceFactoryProvider(
    httpDataSourceFactory: s_2.b_2,
    drmSessionManagerProvider: w_2?,
    playerComponentFactory: BasePlayer,
    private val handler: Handler
) {

    private val mediaSourceFactory = lazy {
        createFactory(
            httpDataSourceFactory,
            drmSessionManagerProvider,
            playerComponentFactory
        )
    }

    private val factory: y0_2.b_2
        get() = mediaSourceFactory.value

    private fun createFactory(
        httpDataSourceFactory: s_2.b_2,
        drmSessionManagerProvider: w_2?,
        playerComponentFactory: BasePlayer
    ): y0_2.b_2 {
        return y0_2.b_2(httpDataSourceFactory).apply {
            c(true)

            // With a null DRM provider this step is skipped and g is never called.
            drmSessionManagerProvider?.let {
                g(it)
            }


            // The error policy is built from the player passed in, so load errors are handled with
            // that player's retry handling.
            d(PlayerLoadErrorPolicy(playerComponentFactory))
        }
    }

    public fun createLoader(
        manifestUrl: String,
        listener: LoadStateReporter
    ): ProgressiveMediaLoader {
        return ProgressiveMediaLoader(
            manifestUrl,
            factory,
            handler,
            listener
        )
    }

}
