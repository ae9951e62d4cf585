/*
 * Supplies shared dependencies and theming to Compose screens. UiFramework holds image
 * dependencies, clock, labels, animation specs, feature flags and theme configuration. Invoking it
 * provides these as composition locals, together with the live accessibility flag, then applies
 * either the Atlas theme or the default theme and wraps the content in a traversal-group Box. The
 * top-level UiFramework function fetches an instance from the application's Hilt entry point and
 * invokes it.
 */
package com.dortano.ui.core.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.semantics

import app.clock.getLocalClock as LocalClock

import app.features.FeatureFlags

import app.theme.config.ThemeProvider as ThemeConfigurationProvider

import com.galratec.ui.designsystem.AtlasThemeConfiguration
import com.galratec.ui.designsystem.AtlasTheme

import com.dortano.ui.core.compose.featureflags.LocalUiFeatureFlags
import com.dortano.ui.core.compose.featureflags.rememberUiFeatureFlags
import com.dortano.ui.design.Theme
import com.dortano.ui.design.ThemeConfiguration
import com.dortano.ui.image.compose.ImageDependencies
import com.dortano.ui.image.compose.LocalImageDependencies
import com.dortano.ui.labels.Labels
import com.dortano.ui.labels.LocalLabels

import dagger.hilt.android.EntryPointAccessors

import lottie.LottieAnimationSpecs
import lottie.getSpecsState

import java.time.Clock

public class UiFramework(
    private val asyncImageDependencies: ImageDependencies,
    private val clock: Clock,
    private val labels: Labels,
    private val lottieAnimationProvider: LottieAnimationSpecs,
    private val featureFlags: FeatureFlags,
    private val themeConfigurationProvider: ThemeConfigurationProvider,
) {

    @Composable
    private fun Theme(isGst: Boolean, content: @Composable () -> Unit) {
        if (isGst) {
            AtlasTheme(themeConfigurationProvider.resolveTypography().unwrapGstTheme(), content)
        } else {
            Theme(themeConfigurationProvider.resolveColors().unwrapPeacockTheme(), content)
        }
    }

    /**
     * Reads State.value during composition, so the theme recomposes whenever the resolved
     * configuration changes; the next function does the same.
     */
    private fun State<AtlasThemeConfiguration>.unwrapGstTheme(): AtlasThemeConfiguration = value

    private fun State<ThemeConfiguration>.unwrapPeacockTheme(): ThemeConfiguration = value

    @Composable
    public operator fun invoke(
        useGst: Boolean = false,
        content: @Composable () -> Unit,
    ) {
        CompositionLocalProvider(
            LocalImageDependencies provides asyncImageDependencies,
            LocalClock provides clock,
            LocalLabels provides labels,
            getSpecsState() provides lottieAnimationProvider,
            LocalUiFeatureFlags provides rememberUiFeatureFlags(featureFlags),
            LocalAccessibilityState provides rememberAccessibilityState(),
        ) {
            Theme(useGst) {
                // Marks the content as one traversal group, so accessibility services visit its
                // children together before moving on.
                Box(modifier = Modifier.semantics { isTraversalGroup = true }) {
                    content()
                }
            }
        }
    }
}

/**
 * Renders [content] through the UI framework obtained from the current context's entry point.
 */
@Composable
fun UiFramework(
    useAtlasTheme: Boolean = false,
    content: @Composable () -> Unit,
) {
    val context = LocalContext.current
    // Keyed on context; the entry point is resolved from the application that this context belongs
    // to.
    val uiFrameworkProvider = remember(context) {
        EntryPointAccessors.fromApplication(context, UiFrameworkProvider::class.java)
    }
    // The instance is read once per provider and reused across recompositions.
    val framework = remember(uiFrameworkProvider) { uiFrameworkProvider.uiFramework }

    // useAtlasTheme maps to useGst, so true selects AtlasTheme.
    framework(useGst = useAtlasTheme, content = content)
}
