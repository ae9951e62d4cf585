/*
 * Draws a horizontal divider with a centred caption: two grey 2 dp bars sit on either side of text
 * looked up from a label resource id. The caption is padded 8 dp on each side and drawn in the
 * given colour, white unless the caller overrides it.
 */
package com.dortano.feature.auth.ui.signin.compose.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.dortano.ui.core.compose.mediumStyle
import com.dortano.ui.labels.formattedLabelComposable

@Composable
public fun LineDivider(
    textRes: Int,
    modifier: Modifier = Modifier,
    color: Color = Color.White,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Both bars use weight(0.5f), so they split the width the caption leaves over equally; a
        // 300 dp row whose padded caption takes 60 dp gives each bar 120 dp.
        Spacer(
            modifier = Modifier
                .background(color = Color.Gray)
                .height(2.dp)
                .weight(0.5f)
        )
        Text(
            text = formattedLabelComposable(textRes),
            modifier = Modifier.padding(horizontal = 8.dp),
            color = color,
            textAlign = TextAlign.Center,
            style = mediumStyle()
        )
        Spacer(
            modifier = Modifier
                .background(color = Color.Gray)
                .height(2.dp)
                .weight(0.5f)
        )
    }
}
