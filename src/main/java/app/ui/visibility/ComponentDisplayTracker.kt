/*
 * Wraps content in a viewport tracker and reports display and hide callbacks tied to both
 * on-screen visibility and the lifecycle. Tracker transitions set a remembered visibility flag,
 * and a lifecycle resume effect keyed on that flag, the enabled result and the key calls onDisplay
 * when resumed, enabled and visible. onHide runs on every pause or dispose, including each restart
 * caused by a key change, even when no display was reported.
 */
package app.ui.visibility

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.LifecycleResumeEffect
import com.dortano.ui.core.compose.viewport.ViewportTrackerRule
import com.dortano.ui.core.compose.viewport.ViewportTrackerRuleFactory
import com.dortano.ui.core.compose.viewport.ViewportTransition
import com.dortano.ui.core.compose.viewport.viewportTracker

@Composable
fun TrackComponentDisplay(
    onDisplay: () -> Unit,
    modifier: Modifier = Modifier,
    key: String? = null,
    enabled: () -> Boolean = { true },
    onHide: () -> Unit = {},
    threshold: Float = 1f,
    content: @Composable () -> Unit,
) {
    val wasVisible = remember { mutableStateOf(false) }
    // The running effect reads the latest callbacks without restarting when new lambdas are
    // passed.
    val currentOnDisplay = rememberUpdatedState(onDisplay)
    val currentOnHide = rememberUpdatedState(onHide)

    // Reports a display on resume while enabled and visible, and a hide on pause or dispose.
    LifecycleResumeEffect(key, enabled(), wasVisible.value) {
        if (enabled() && wasVisible.value) {
            currentOnDisplay.value()
        }
        onPauseOrDispose {
            currentOnHide.value()
        }
    }

    // Remembered per threshold, so the rule is rebuilt only when threshold changes; with threshold
    // 0.5f, a visibleArea of 0.6 counts as visible and 0.4 does not.
    val viewportTrackerRule: (ViewportTrackerRuleFactory) -> ViewportTrackerRule =
        remember(threshold) {
            { factory ->
                factory.trackingRule {
                    it.visibleArea >= threshold
                }
            }
        }

    // Enter sets the flag true and any other transition sets it false, which changes an effect key
    // and restarts the effect above.
    Box(
        modifier = modifier.viewportTracker(
            rule = viewportTrackerRule,
            onTransition = remember { { transition -> wasVisible.value = transition == ViewportTransition.Enter } },
        ),
    ) {
        content()
    }
}
