package com.dortano.legacy.monolith.pdp.epoxy.view

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.pdp.ui.components.hero.HeroImage

/**
 * An epoxy view that used as a PDP background.
 */
@Instrumented
class PdpEpoxyBackgroundImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : PdpEpoxyModelBase(context, attrs, defStyleAttr) {

    /**
     * Compose state, so changing the URL or visibility recomposes Render without rebinding the
     * epoxy view.
     */
    private val urlState = mutableStateOf("")
    private val visibleState = mutableStateOf(false)

    /**
     * Displays background image.
     */
    @Composable
    override fun Render() {
        HeroImage(url = urlState.value, isVisible = { visibleState.value })
    }

    /**
     * Hides background image.
     */
    fun hide() {
        visibleState.value = false
    }

    /**
     * Shows background image.
     *
     * @param url image URL
     */
    fun show(url: String) {
        // The URL is set before visibility so the image never becomes visible showing the previous
        // URL.
        urlState.value = url
        visibleState.value = true
    }
}
