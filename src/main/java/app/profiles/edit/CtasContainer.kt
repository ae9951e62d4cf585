/*
 * Lays out up to two call-to-action buttons below an edit section, arranged by the window's width
 * class. CtasContainer reads the width class and passes both optional button states to either a
 * vertical compact layout or a horizontal medium/expanded layout. Each layout skips a null state
 * and renders the rest through ButtonWrapper, which picks primary or secondary dark styling from
 * the state's isPrimaryStyle flag.
 */
package app.profiles.edit

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import com.galratec.feature.profiles.ui.edit.sectionSpacing
import com.dortano.ui.design.components.button.ButtonPrimary
import com.dortano.ui.design.components.button.ButtonSecondaryDark
import responsive.grid.getWindowWidthSizeClass

/**
 * Stacks the buttons vertically with 10 dp gaps, centred; when both states are null, only the
 * padded empty column is emitted.
 */
@Composable
private fun CtaContainerCompact(
    firstCtaState: ButtonState?,
    secondCtaState: ButtonState?
) {
    Column(
        modifier = Modifier.padding(top = sectionSpacing),
        verticalArrangement = Arrangement.spacedBy(Dp(10f)),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        firstCtaState?.let {
            // fillMaxWidth is appended after the state's own modifier, so any size settings the
            // state already carries come earlier in the chain.
            ButtonWrapper(state = it, modifier = it.modifier.fillMaxWidth())
        }
        secondCtaState?.let {
            ButtonWrapper(state = it, modifier = it.modifier.fillMaxWidth())
        }
    }
}

@Composable
private fun CtaContainerMediumExpanded(
    firstCtaState: ButtonState?,
    secondCtaState: ButtonState?
) {
    // Places the buttons side by side at their natural width, 10 dp apart and vertically centred,
    // instead of stretching them.
    Row(
        modifier = Modifier.padding(top = sectionSpacing),
        horizontalArrangement = Arrangement.spacedBy(Dp(10f)),
        verticalAlignment = Alignment.CenterVertically
    ) {
        firstCtaState?.let {
            ButtonWrapper(state = it, modifier = it.modifier)
        }
        secondCtaState?.let {
            ButtonWrapper(state = it, modifier = it.modifier)
        }
    }
}

@Composable
private fun ButtonWrapper(
    state: ButtonState,
    modifier: Modifier = Modifier
) {
    // Arguments are passed by position, so their order must match each button's parameter list;
    // the two components differ, with modifier fourth for the primary button and fifth for the
    // secondary one.
    if (state.isPrimaryStyle) {
        ButtonPrimary(
            state.onClick,
            state.text,
            null,
            modifier,
            state.isEnabled,
            null
        )
    } else {
        ButtonSecondaryDark(
            state.onClick,
            state.text,
            null,
            null,
            modifier,
            state.isEnabled
        )
    }
}

@Composable
fun CtasContainer(
    firstCtaState: ButtonState?,
    secondCtaState: ButtonState?
) {
    // Any width class not matched below falls through the when statement and renders no buttons at
    // all.
    val windowSize = getWindowWidthSizeClass()

    when (windowSize) {
        // compact size, add the items on a vertical column
        WindowWidthSizeClass.Compact -> {
            CtaContainerCompact(
                firstCtaState = firstCtaState,
                secondCtaState = secondCtaState
            )
        }

        // medium and expanded sizes, add the ctas on a horizontal row
        WindowWidthSizeClass.Medium, WindowWidthSizeClass.Expanded -> {
            CtaContainerMediumExpanded(
                firstCtaState = firstCtaState,
                secondCtaState = secondCtaState
            )
        }
    }
}
