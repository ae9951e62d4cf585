/*
 * Holds one autoplay-next-video row: an id, which is returned for viewType and content, the
 * autoplay flag exposed as isAutoplay, and a State whose isRequesting flag the adapter uses to
 * disable the toggle.
 */
package autoplay

import app.ui.background.ProfileSettingsItem
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class AutoplayNextVideoModel(
    val id: Int,
    private val title: String,
    private val autoplay: Boolean,
    val state: State,
) : ProfileSettingsItem() {

    override val viewType: Int
        get() = id
    override val itemId: AutoplayNextVideoModel
        get() = this

    override val content: Int
        get() = id

    val isAutoplay: Boolean
        get() = autoplay

    @Instrumented
    data class State(
        val currentValue: Boolean,
        val isRequesting: Boolean,
    )
}
