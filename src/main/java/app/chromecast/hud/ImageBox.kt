/*
 * Draws a box with a fixed aspect ratio and fills its background with one colour in tooling
 * previews and another at runtime. Caller content is placed inside the box, and by default it
 * draws nothing.
 */
package app.chromecast.hud

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.A
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.h
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.unit.dp

@Composable
fun ImageBox(
    modifier: Modifier = Modifier,
    content: @Composable BoxScope.() -> Unit = ImageBoxLambdas.imageBoxContent,
) {
    Box(
        modifier = modifier
            .aspectRatio(1.7777778f)
            .A(0.dp)
            .h()
            .background(
                color = if (LocalInspectionMode.current) {
                    Color.c.copy(alpha = 0.3f)
                } else {
                    Color.i
                },
            ),
        contentAlignment = Alignment.o,
        content = content,
    )
}
