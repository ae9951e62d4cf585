/*
 * Places one primary button at the bottom of the space it is given, with the layout set by the
 * window size class. On Compact windows a Column stacks a full-width button over a marginBottom
 * spacer. On other sizes a Row centres a 340 dp wide button along the bottom, followed by the same
 * spacer. CardButton resolves the label and padding for both paths.
 */
package com.dortano.feature.rsn.ui.zipcode.compose.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.h1_2
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.dortano.ui.design.components.button.ButtonPrimaryBadge
import com.dortano.ui.labels.formattedLabelComposable
import responsive.responsiveValue
import responsive.windowSizeClass
import windowsize.WindowSizeClass

@Composable
fun BottomButton(
    labelId: Int,
    callback: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    // Arrangement.Bottom pushes the button and the spacer to the lower edge of the filled area.
    if (windowSizeClass() == WindowSizeClass.Compact) {
        Column(
            modifier = modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Bottom,
        ) {
            CardButton(labelId, callback, enabled)
            Spacer(modifier = Modifier.height(marginBottom))
        }
    } else {
        Row(
            modifier = modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Bottom,
        ) {
            CardButton(labelId, callback, enabled)
        }
        Spacer(modifier = Modifier.height(marginBottom))
    }
}

@Composable
private fun CardButton(
    labelId: Int,
    onClick: () -> Unit,
    enabled: Boolean = true,
) {
    val paddingValues = responsiveValue(h1_2.a.d(), PaddingValues(horizontal = 16.dp, vertical = 12.dp))
    val label = formattedLabelComposable(labelId)
    // The width uses the same Compact check as BottomButton, so it matches whichever layout the
    // parent chose.
    val modifier = if (windowSizeClass() == WindowSizeClass.Compact) Modifier.fillMaxWidth() else Modifier.width(340.dp)

    // Padding is applied after the width, so it insets the label within the full or 340 dp width
    // instead of widening the button.
    ButtonPrimaryBadge(
        onClick,
        label,
        null,
        modifier.padding(paddingValues),
        enabled,
    )
}

val marginBottom: Dp
    @Composable get() = responsiveValue(28.dp, 40.dp)
