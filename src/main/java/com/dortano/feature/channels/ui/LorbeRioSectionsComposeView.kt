package com.dortano.feature.channels.ui

import android.content.Context
import android.util.AttributeSet

import androidx.compose.runtime.Composable

import com.dortano.feature.channels.ui.components.lorberio.LorbeRioSections
import com.dortano.ui.arch.Navigator

/**
 * The JvmOverloads constructors let this view be inflated from XML layouts as well as created in
 * code.
 */
public class LorbeRioSectionsComposeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseComposeView(context, attrs, defStyleAttr) {
    /**
     * Read at composition time; null is passed through to LorbeRioSections as it is.
     */
    public var navigator: Navigator<LorbeRioDestination>? = null

    @Composable
    override fun Render() {
        LorbeRioSections(navigator)
    }
}
