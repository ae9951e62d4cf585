/*
 * Renders the V2 binge card: a themed, gradient-backed box that pins an uppercase header and a
 * fixed-size card frame to its bottom-end corner, with an optional dismiss button at top-end.
 * State flows in read-only, and every user action leaves through the single onEvent callback. The
 * frame reports a progress width as State<Dp>, which ProgressContent applies to the My Stuff
 * button.
 */
package ui.binge

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.traversalIndex
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import app.features.FeatureFlag2
import app.features.FeatureFlags
import coil3.compose.AsyncImage
import com.dortano.ui.core.compose.featureflags.isEnabled
import com.dortano.ui.design.Theme
import com.dortano.ui.image.compose.AppImage
import com.dortano.ui.image.compose.ImageSource
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import drawableres.DrawableResourceIds
import imaging.ImageSize

/**
 * This is the public entry point. All content is drawn inside bingeCardV2Theme, and the caller's
 * modifier goes unchanged to the outer gradient box.
 */
@Composable
public fun BingeCardV2Compose(
    state: BingeCardState,
    onEvent: (BingeCardEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    BingeCardTheme.bingeCardV2Theme {
        BingeCardContent(
            state = state,
            onEvent = onEvent,
            modifier = modifier,
        )
    }
}

@Composable
private fun BingeCardContent(
    state: BingeCardState,
    onEvent: (BingeCardEvent) -> Unit,
    modifier: Modifier,
) {
    // With the Coil flag off, the title image is preloaded, with preLoadImage passed as the
    // fallback. A load failure is reported as MyStuffOpen.
    if (!FeatureFlags.isEnabled(FeatureFlag2.Coil).value) {
        PreloadImage(
            url = state.bingeData?.titleUrl,
            fallback = state.preLoadImage,
            onFailure = { onEvent(BingeCardEvent.MyStuffOpen) },
        )
    }
    // Static placeholder artwork shown in previews
    if (LocalInspectionMode.current) {
        // Shows preview-only artwork: the img_none drawable is supplied either as Coil's
        // placeholder or as AppImage's resource source, filling the space.
        if (FeatureFlags.isEnabled(FeatureFlag2.Coil).value) {
            AsyncImage(
                model = "none",
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight(),
                placeholder = painterResource(DrawableResourceIds.img_none),
                contentScale = ContentScale.FillBounds,
            )
        } else {
            AppImage(
                model = "none",
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight(),
                size = ImageSize(106),
                contentScale = ContentScale.FillBounds,
                source = ImageSource.ResourceSource(drawable = DrawableResourceIds.img_none),
            )
        }
    }
    // Background comes before padding, so the gradient covers the padded area and the children sit
    // 40 dp inside every edge.
    Box(
        modifier = modifier
            .background(
                brush = Brush.verticalGradient(
                    *BingeCardTheme.solidGradientStops,
                ),
            )
            .padding(40.dp),
    ) {
        // wrapContentHeight keeps the column only as tall as the header plus the frame.
        Column(
            modifier = Modifier
                .wrapContentHeight()
                .align(Alignment.BottomEnd),
        ) {
            // Its semantics are replaced by just a traversal index of 1, the same index the
            // dismiss button uses.
            Text(
                text = formattedLabelComposable(LabelStringIds.BingeCardHeader).uppercase(),
                modifier = Modifier
                    .align(Alignment.Start)
                    .padding(start = 12.dp, bottom = 8.dp)
                    .clearAndSetSemantics { traversalIndex = 1f },
                style = Theme.typography.label.copy(letterSpacing = 0.08.em),
            )
            // The trailing lambda receives the progress width as State<Dp>.
            BingeCardFrame(
                state = state,
                onEvent = onEvent,
                modifier = Modifier
                    .width(352.dp)
                    .height(165.dp),
            ) { progress ->
                ProgressContent(
                    progress = progress,
                    onEvent = onEvent,
                    state = state,
                )
            }
        }
        // The dismiss button is composed only when the state requests it. Using remember keyed on
        // onEvent keeps one click lambda until the callback changes.
        if (state.hasInLayoutDismissButton) {
            Box(
                modifier = Modifier.align(Alignment.TopEnd),
            ) {
                DismissButton(
                    text = formattedLabelComposable(LabelStringIds.BingeCardClose),
                    onClick = remember(onEvent) { { onEvent(BingeCardEvent.BingeCardDismiss) } },
                    modifier = Modifier
                        .wrapContentWidth()
                        .semantics { traversalIndex = 1f },
                    true,
                )
            }
        }
    }
}

/**
 * Reading progress.value here, not in the caller, limits recomposition from progress changes to
 * this function. A click reports BingeCardTimerEnded.
 */
@Composable
private fun ProgressContent(
    progress: State<Dp>,
    onEvent: (BingeCardEvent) -> Unit,
    state: BingeCardState,
) {
    MyStuffButton(
        onClick = remember(onEvent) { { onEvent(BingeCardEvent.BingeCardTimerEnded) } },
        visible = state.myStuff,
        modifier = Modifier.width(progress.value),
    )
}
