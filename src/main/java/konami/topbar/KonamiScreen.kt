/*
 * Builds a screen that lists the appVersion, deviceId, priraRoId and elsState values from a
 * KonamiState, followed by a label-keys switch and a done button. All user actions leave through
 * the single onEvent callback. The switch sends OnShowLabelKeyChanged with its new value, the
 * button sends DoneClick, and finishing the directional input sequence attached to the Scaffold
 * sends KonamiCodeSuccess. The screen keeps no state of its own, so the caller must pass back an
 * updated KonamiState before any change shows up.
 */
package konami.topbar

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import responsive.responsiveValue
import com.dortano.feature.konami.ui.KonamiEvent
import com.dortano.feature.konami.ui.KonamiState
import com.dortano.feature.konami.ui.KonamiStringIds
import com.dortano.ui.core.compose.AutoDecorFitsSystemWindows
import com.dortano.ui.design.Theme
import com.dortano.ui.design.components.button.ButtonPrimaryBadge
import com.dortano.ui.konamihandler.KonamiInput
import com.dortano.ui.konamihandler.konamiCode

@Composable
internal fun KonamiContent(
    state: KonamiState,
    onEvent: (KonamiEvent) -> Unit
) {
    Column {
        KonamiRow(
            title = stringResource(KonamiStringIds.deviceStringId),
            value = state.appVersion
        )
        KonamiRow(
            title = stringResource(KonamiStringIds.uniqueStringId),
            value = state.deviceId
        )
        KonamiRow(
            title = stringResource(KonamiStringIds.priraRoStringId),
            value = state.priraRoId
        )
        // elsState is a Boolean and is shown as the active or inactive string rather than as raw
        // true or false.
        KonamiRow(
            title = stringResource(KonamiStringIds.elsServiceStringId),
            value = if (state.elsState) {
                stringResource(KonamiStringIds.activeStringId)
            } else {
                stringResource(KonamiStringIds.inactiveStringId)
            }
        )
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(KonamiStringIds.testShowLabelKeysStringId),
                color = Theme.colorScheme.text.primary,
                style = Theme.typography.body
            )
            // The switch is controlled by state, so a tap only emits the requested value, and the
            // switch flips once new state with that value comes back.
            KonamiSwitch(
                checked = state.showLabelKeysEnabled,
                onCheckedChange = {
                    onEvent(KonamiEvent.OnShowLabelKeyChanged(it))
                }
            )
        }
    }
}

/**
 * Thin wrapper over the Material3 Switch that forwards its three arguments unchanged.
 */
@Composable
fun KonamiSwitch(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier
) {
    Switch(
        checked = checked,
        onCheckedChange = onCheckedChange,
        modifier = modifier
    )
}

@Composable
internal fun KonamiScreen(
    state: KonamiState,
    onEvent: (KonamiEvent) -> Unit
) {
    // Unwrap the context until the hosting activity is reached
    var context: Context = LocalContext.current
    // The loop stops at the first Activity or at a context that is not a ContextWrapper; for
    // example, an Activity wrapped twice is reached after two baseContext steps.
    while (context is ContextWrapper && context !is Activity) {
        context = context.baseContext
    }
    // as? yields null when the unwrapping ended on a non-Activity context, and the null window is
    // then passed on to AutoDecorFitsSystemWindows.
    val activity = context as? Activity
    AutoDecorFitsSystemWindows(activity?.window, true, true)

    // Twelve directional inputs in this exact order: three lefts, two downs, up, down, three
    // rights, left and right. The list goes to the konamiCode modifier, whose callback emits
    // KonamiCodeSuccess.
    val konamiCode = listOf(
        KonamiInput.left, KonamiInput.left, KonamiInput.left,
        KonamiInput.down, KonamiInput.down,
        KonamiInput.up,
        KonamiInput.down,
        KonamiInput.right, KonamiInput.right, KonamiInput.right,
        KonamiInput.left,
        KonamiInput.right
    )

    // The modifier chain puts konamiCode on the full-size Scaffold, so the sequence handler covers
    // the whole screen, including the top bar.
    Scaffold(
        modifier = Modifier
            .fillMaxSize()
            .konamiCode(konamiCode) {
                onEvent(KonamiEvent.KonamiCodeSuccess)
            },
        topBar = {
            KonamiTopBar(
                state,
                appLogoWidth,
                appLogoHeight,
                Modifier.statusBarsPadding()
            )
        },
        containerColor = Theme.colorScheme.screen.surface,
        content = { paddings ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddings),
                verticalArrangement = Arrangement.SpaceBetween,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // SpaceBetween in this Column keeps the info rows at the top and pushes the done
                // button row to the bottom of the padded content area.
                KonamiContent(state, onEvent)
                Row(
                    modifier = Modifier.padding(16.dp)
                ) {
                    // The third positional argument is passed as null, and the "dismiss" test tag
                    // lets UI tests locate this button.
                    ButtonPrimaryBadge(
                        onClick = { onEvent(KonamiEvent.DoneClick) },
                        text = stringResource(KonamiStringIds.doneStringId),
                        null,
                        modifier = Modifier
                            .fillMaxWidth()
                            .testTag("dismiss")
                    )
                }
            }
        })
}

val appLogoHeight: Dp
    @Composable get() = responsiveValue(40.dp, 46.dp)

val appLogoWidth: Dp
    /**
     * Logo width is 35% of the screen width in dp; for example, a 400dp-wide screen gives 140dp.
     * It is recomputed whenever LocalConfiguration changes, such as on rotation.
     */
    @Composable get() = (LocalConfiguration.current.screenWidthDp * 0.35f).dp
