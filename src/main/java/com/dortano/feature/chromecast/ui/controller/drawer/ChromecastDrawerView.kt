package com.dortano.feature.chromecast.ui.controller.drawer

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.core.view.isVisible

/**
 * The Chromecast drawer laid over the bottom of the main, kids main and pdp screens (main_fragment,
 * kids_main_fragment, pdp layouts). The screens only show or hide it as their state's
 * isChromecastDrawerVisible says; the drawer's own content (the compact/medium/expanded drawer
 * composables) is not part of this view yet.
 */
class ChromecastDrawerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Shows the drawer while a cast session wants it, hides it (gone, taking no space) otherwise.
     */
    fun setVisible(visible: Boolean) {
        isVisible = visible
    }
}
