/*
 * Renders a secondary dark button with an optional download icon that can show progress or
 * loading. Callers push text, icon, progress and loading together through updateState. The three
 * private states it writes are read in Render, so each update redraws the icon through
 * DownloadButtonIcon.
 */
package com.dortano.ui.core.compose.elements

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.testTag
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.ui.design.components.button.ButtonSecondaryDarkContent

@Instrumented
public class DownloadButtonComposeView @JvmOverloads public constructor(
    context: Context,
    attributes: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ComposeElement(context, attributes, defStyleAttr) {

    private var iconRes: MutableState<Int?> = mutableStateOf(null)
    private var progress: MutableState<Float?> = mutableStateOf(null)
    private var loading: MutableState<Boolean> = mutableStateOf(false)

    @Composable
    override fun Render() {
        // The caller's modifier is extended with the test tag download-button, so UI tests can
        // find this node.
        ButtonSecondaryDarkContent(
            onClick = onClick.unwrapOnClick(),
            text = _text.value,
            content = {
                // The icon is only shown once an icon resource has been set
                iconRes.value?.let { icon ->
                    DownloadButtonIcon(
                        iconId = icon,
                        progress = progress.value,
                        inProgress = loading.value,
                    )
                }
            },
            contentDescription = contentDescription.value,
            modifier = modifier.testTag("download-button"),
            enabled = enabled.value,
        )
    }

    /**
     * Omitted optional arguments reset state rather than keep it. After updateState(t, i, 0.5f,
     * true), a later updateState(t, i) sets progress back to null and loading back to false.
     */
    public fun updateState(newText: String, newIconDraw: Int, newProgress: Float? = null, newIsLoading: Boolean = false) {
        setText(newText)
        iconRes.value = newIconDraw
        progress.value = newProgress
        loading.value = newIsLoading
    }

    private fun MutableState<() -> Unit>.unwrapOnClick() = value
}
