package player

import android.view.View
import android.view.ViewGroup
import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Provides access to player views.
 */
@Instrumented
interface PlayerViews {

    /**
     * The main player view used for presenting video.
     */
    fun getPlayerView(): View?

    /**
     * An optional container view used for adding your own views.
     */
    fun getOverlayContainer(): ViewGroup?

    /**
     * A subtitle view if configured.
     */
    fun getSubtitleView(): View?
}
