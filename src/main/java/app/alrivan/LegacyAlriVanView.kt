/*
 * Renders the legacy template screen. The public entry point wraps the content in the widget
 * theme. The content finds the hosting activity's window for system-window fitting and routes the
 * system back press to a Close event. It draws the widget over a black background, with a
 * full-screen loading overlay stacked on top while the state reports loading.
 */
package app.alrivan

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import com.dortano.feature.template.ui.legacy.LegacyTemplateState2
import com.dortano.feature.template.ui.legacy.TemplateEvent
import com.dortano.ui.core.compose.AutoDecorFitsSystemWindows
import com.dortano.ui.core.compose.loading.LoadingWorm

@Composable
fun LegacyAlriVanView(state: LegacyTemplateState2, onEvent: (event: TemplateEvent) -> Unit) {
    themeWidgetContent(state, onEvent)
}

@Composable
private fun themeWidgetContent(state: LegacyTemplateState2, onEvent: (event: TemplateEvent) -> Unit) {
    LegacyAlriVanViewTheme {
        widgetContent(onEvent, state)
    }
}

@Composable
private fun widgetContent(onEvent: (event: TemplateEvent) -> Unit, state: LegacyTemplateState2) {
    val screenContext = LocalContext.current
    // Unwrap the context until the hosting activity is reached.
    var currentContext: Context = screenContext
    // The loop stops at the first Activity or at a context that is not a wrapper, so a host that
    // is not an activity leaves no window.
    while (currentContext is ContextWrapper && currentContext !is Activity) {
        currentContext = currentContext.baseContext
    }

    // hostWindow stays null when unwrapping ended without finding an Activity.
    val hostWindow = if (currentContext is Activity) {
        currentContext.window
    } else {
        null
    }

    AutoDecorFitsSystemWindows(hostWindow, true, true)

    // Keyed on onEvent, the callback keeps its identity across recompositions and is rebuilt only
    // when a different event handler is passed in.
    val onBackCallback = remember(onEvent) { { onEvent.emitBackEvent() } }
    BackHandler(
        onBack = onBackCallback
    )

    Box(
        modifier = Modifier
            .background(Color.Black)
            .systemBarsPadding()
            .testTag("template-widget-screen"),
        contentAlignment = Alignment.TopStart,
    ) {
        // With no widget in the state, only the black background and any loading overlay are
        // drawn; background images and events are passed through unchanged.
        state.widget?.let { widget ->
            LegacyAlriVanCompose(
                widget = widget,
                backgroundImages = state.backgroundImages,
                onEvent = onEvent
            )
        }
        // Declared after the widget, the overlay is drawn above it in the Box, and its black fill
        // covers the widget while loading.
        if (state.loading) {
            LoadingWorm(
                modifier =
                    Modifier
                        .fillMaxSize()
                        .background(Color.Black),
                showLoading = true,
            )
        }
    }
}

/**
 * A back press is always reported as TemplateEvent.Close.
 */
private fun ((event: TemplateEvent) -> Unit).emitBackEvent() {
    invoke(TemplateEvent.Close)
}
