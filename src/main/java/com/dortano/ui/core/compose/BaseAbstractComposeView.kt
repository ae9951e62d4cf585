package com.dortano.ui.core.compose

import android.content.Context
import android.util.AttributeSet
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import com.galratec.ui.designsystem.AtlasTheme
import com.dortano.ui.design.Theme as ThemeWithSchemes

/**
 * A base class for an AbstractComposeView.
 * Subclasses need to implement [Render], which is rendered within [UiFramework].
 */
internal abstract class BaseAbstractComposeView : HiltAbstractComposeView {

    /**
     * Fixed at construction; both constructors default it to false, selecting ThemeWithSchemes
     * instead of the Atlas theme.
     */
    private val useAtlasTheme: Boolean

    constructor(context: Context, useAtlasTheme: Boolean = false) : super(context, null, 0) {
        this.useAtlasTheme = useAtlasTheme
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, useAtlasTheme: Boolean = false) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        this.useAtlasTheme = useAtlasTheme
    }

    /**
     * Renders the content of this view.
     */
    @Composable
    abstract fun Render()

    /**
     * Shows a themed preview in edit mode, otherwise renders [Render] within [UiFramework].
     */
    @Composable
    override fun Content() {
        // In layout editor previews the UiFramework is skipped and only the theme is applied,
        // centred in a Box.
        if (isInEditMode) {
            preview()
            return
        }
        UiFramework(useAtlasTheme = useAtlasTheme) {
            Render()
        }
    }

    /**
     * Picks exactly one theme provider; both the preview and UiFramework receive the same flag so
     * edit mode matches runtime theming.
     */
    @Composable
    private fun applyTheme(useAtlasTheme: Boolean, content: @Composable (() -> Unit)) {
        if (useAtlasTheme) {
            AtlasTheme(content = content)
        } else {
            ThemeWithSchemes(content = content)
        }
    }

    // Themed preview used in edit mode.
    @Composable
    private fun preview() {
        applyTheme(useAtlasTheme = useAtlasTheme) {
            Box(
                contentAlignment = Alignment.Center
            ) {
                Render()
            }
        }
    }
}
