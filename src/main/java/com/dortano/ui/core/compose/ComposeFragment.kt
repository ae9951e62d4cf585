/*
 * Base fragment whose view is Compose content: onCreateView wraps the subclass's Render composable
 * in UiFramework, passing the constructor's useAtlasTheme flag.
 */
package com.dortano.ui.core.compose

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.fragment.compose.content

/**
 * Declare your views using [Render]
 *
 */
abstract class ComposeFragment(private val useAtlasTheme: Boolean = false) : HiltFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = content {
        UiFramework(useAtlasTheme) {
            Render()
        }
    }

    /**
     * Subclasses declare their whole screen here; it always runs inside UiFramework.
     */
    @Composable
    abstract fun Render()
}
