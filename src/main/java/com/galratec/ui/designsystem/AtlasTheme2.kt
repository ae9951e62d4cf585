/*
 * Wraps a Compose subtree in the Atlas design-system theme: it provides indication, the theme
 * configuration and the window size class, then sets the default content colour, text style and
 * selection colours. The configuration local computes its default only when read without a
 * provider, and that default works only in inspection mode (previews); elsewhere it throws.
 */
package com.galratec.ui.designsystem

import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalAccessorScope
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.compositionLocalWithComputedDefaultOf
import androidx.compose.ui.platform.LocalInspectionMode
import app.ui.theme.ProvideContentColorTextStyle
import app.theme.theme

// The default configuration is only allowed in previews; everywhere else it must be provided explicitly.
private fun CompositionLocalAccessorScope.defaultThemeConfig(): AtlasThemeConfiguration {
    // Outside inspection mode, falling back to a default is a hard failure, so missing setup shows
    // up at once.
    if (!LocalInspectionMode.currentValue) {
        throw IllegalStateException(
            "AtlasTheme requires a configuration to be provided when outside of inspection mode.\n" +
                "This is already handled for you if you're using one of the following:\n" +
                "→ On screens: ComposeFragment(useAtlasTheme = true) or ComposeDialogFragment(useAtlasTheme = true)\n" +
                "→ On XML views: BaseAbstractComposeView(context, attributes, defStyleAttr, useAtlasTheme = true)\n" +
                "→ Using UiFramework directly: uiFramework(useAtlasTheme = true) { ... }\n" +
                "→ On UI tests: TestAtlasTheme { ... }\n" +
                "If your use case is different, please raise it with the team.",
        )
    }
    return theme
}

/**
 * When no config is passed, it is read from the enclosing local, so a nested AtlasTheme reuses its
 * parent's configuration.
 */
@Composable
fun AtlasTheme(
    config: AtlasThemeConfiguration = LocalAtlasThemeConfig.current,
    content: @Composable () -> Unit,
) {
    CompositionLocalProvider(
        LocalIndication provides ScaleDownEffectDefaults.indication,
        LocalAtlasThemeConfig provides config,
        LocalWindowSizeClass provides calculateWindowSizeClass(),
    ) {
        // This call runs inside the provider block, so anything it reads sees the locals set just
        // above.
        ProvideContentColorTextStyle(
            color = AtlasTheme.colors.content.primary,
            textStyle = AtlasTheme.typography.body.m,
            *arrayOf(LocalTextSelectionColors provides rememberTextSelectionColors()),
            content = content,
        )
    }
}

/**
 * The default lambda runs only when the local is read with no provider.
 */
val LocalAtlasThemeConfig = compositionLocalWithComputedDefaultOf { defaultThemeConfig() }

private fun defaultThemeMode(): ThemeMode = ThemeMode.Dark

/**
 * Reads with no provider get ThemeMode.Dark.
 */
val LocalThemeMode = compositionLocalOf { defaultThemeMode() }
