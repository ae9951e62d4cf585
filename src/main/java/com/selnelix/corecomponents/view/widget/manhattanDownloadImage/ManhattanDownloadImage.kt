/*
 * Image view that clips drawing to its outline and is set neither clickable nor enabled, so it
 * only shows an image and ignores touches.
 */
package com.selnelix.corecomponents.view.widget.manhattanDownloadImage

import android.content.Context
import android.util.AttributeSet
import com.selnelix.corecomponents.view.collections.ManhattanImageView

class ManhattanDownloadImage @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ManhattanImageView(context, attributeSet, defStyleAttr) {

    init {
        // The clip follows the outline provider, which by default takes its shape from the
        // background.
        clipToOutline = true
        isClickable = false
        isEnabled = false
    }
}
