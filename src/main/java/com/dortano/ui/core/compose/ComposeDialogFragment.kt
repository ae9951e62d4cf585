/*
 * Builds this fragment's view from Compose content: onCreateView wraps the subclass's
 * drawDialogContent in UiFramework and passes along the useAtlasTheme flag from the constructor.
 */
package com.dortano.ui.core.compose

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.fragment.compose.content

abstract class ComposeDialogFragment(private val useAtlasTheme: Boolean = false) : HiltFragmentBase() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return content {
            UiFramework(useAtlasTheme = useAtlasTheme) {
                drawDialogContent()
            }
        }
    }

    /**
     * Subclasses supply the dialog body here; it is composed only inside UiFramework.
     */
    @Composable
    internal abstract fun drawDialogContent()
}
