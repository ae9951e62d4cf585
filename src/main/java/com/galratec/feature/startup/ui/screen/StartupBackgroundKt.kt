/*
 * Draws the full-screen startup backdrop. A cropped background drawable fills a centred Box, and
 * one overlay is layered on top depending on the background state: an unsupported-device message,
 * a loading animation, or the logo when the state is null. In Compose previews, where
 * LocalInspectionMode is true, each drawable is swapped for a solid colour painter and the logo
 * width for a fixed fraction. This lets the preview render without loading the app's drawables or
 * fraction resource.
 */
package com.galratec.feature.startup.ui.screen

import androidx.appcompat.content.res.AppCompatResources
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.painter.rememberDrawablePainter
import com.galratec.feature.startup.ui.StartupUiState.StartupBackground
import androidx.compose.material3.Text
import com.dortano.ui.core.DrawableIds
import com.dortano.ui.core.IdIds
import com.dortano.ui.core.compose.loading.LoadingWorm
import com.dortano.ui.design.Theme
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable

@Composable
private fun LogoBackground(
    modifier: Modifier = Modifier,
) {
    // A red block stands in for the logo in previews; otherwise AppCompatResources loads the
    // startup logo drawable for the current context.
    val painter = when {
        LocalInspectionMode.current -> ColorPainter(Color.Red)
        else -> rememberDrawablePainter(
            drawable = AppCompatResources.getDrawable(LocalContext.current, DrawableIds.startupLogo),
        )
    }
    // getFraction with base and parent base both 1 returns the resource's plain fraction, so a
    // value of 80% yields 0.8f, the same as the preview value; fillMaxWidth then takes that share
    // of the available width.
    val fraction = when {
        LocalInspectionMode.current -> 0.8f
        else -> LocalResources.current.getFraction(IdIds.logoWidthFraction, 1, 1)
    }

    Image(
        painter = painter,
        contentDescription = null,
        modifier = modifier.fillMaxWidth(fraction),
    )
}

/**
 * A null background state means neither loading nor unsupported, and shows the logo over the
 * backdrop.
 */
@Composable
fun StartupBackground(
    background: StartupBackground?,
    modifier: Modifier = Modifier,
) {
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        val painter = when {
            LocalInspectionMode.current -> ColorPainter(Color.Green)
            else -> rememberDrawablePainter(
                drawable = AppCompatResources.getDrawable(LocalContext.current, DrawableIds.startupBackground),
            )
        }
        // Crop fills the whole box while keeping the drawable's aspect ratio, cutting off whatever
        // overflows.
        Image(
            painter = painter,
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
        )

        // Drawn after the image so it sits on top, and centred by the Box's content alignment.
        when (background) {
            StartupBackground.DeviceUnsupported -> {
                // Horizontal padding keeps the centred message off the screen edges on narrow
                // devices.
                Text(
                    modifier = Modifier.padding(horizontal = 16.dp),
                    style = Theme.typography.body,
                    color = Theme.colorScheme.text.primary,
                    text = formattedLabelComposable(id = LabelStringIds.unsupportedDevice),
                    textAlign = TextAlign.Center,
                )
            }

            StartupBackground.Loading -> {
                LoadingWorm()
            }

            null -> {
                LogoBackground()
            }
        }
    }
}
