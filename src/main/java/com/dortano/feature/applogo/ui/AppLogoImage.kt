/*
 * Draws an app logo from a UI model, loading the remote image with either Coil or the project's
 * own AsyncImage. When there is no URL, or the load fails, it shows the model's drawable resource
 * instead. The public composable only chooses the loader. Both private loaders use the same
 * content description, centre alignment and content scale.
 */
package com.dortano.feature.applogo.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage as CoilAsyncImage
import com.dortano.ui.image.compose.AsyncImage
import com.dortano.ui.labels.LabelStringIds
import app.ui.size.Percent

@Composable
fun AppLogoImage(
    logo: AppLogoUiModel?,
    modifier: Modifier = Modifier,
    contentScale: ContentScale = ContentScale.Fit,
    cornerRadiusDp: Percent = Percent(30),
    useCoil: Boolean = false,
) {
    // A null model draws nothing at all, not even the fallback drawable.
    if (logo == null) return
    // By default the non-Coil path is taken.
    if (useCoil) {
        CoilAppLogoImage(logo, modifier, contentScale)
    } else {
        GlideAppLogoImage(logo, modifier, contentScale, cornerRadiusDp)
    }
}

@Composable
private fun CoilAppLogoImage(
    logo: AppLogoUiModel,
    modifier: Modifier,
    contentScale: ContentScale,
) {
    // The fallback drawable is passed as Coil's error painter, so a failed load shows it without
    // any extra state here.
    CoilAsyncImage(
        model = logo.url,
        contentDescription = stringResource(id = LabelStringIds.appLogoContentDescription),
        modifier = modifier,
        error = painterResource(id = logo.fallbackResId),
        alignment = Alignment.Center,
        contentScale = contentScale,
    )
}

@Composable
private fun GlideAppLogoImage(
    logo: AppLogoUiModel,
    modifier: Modifier,
    contentScale: ContentScale,
    cornerRadiusDp: Percent,
) {
    // The flag is keyed to the URL, so a new URL gets a fresh load attempt instead of staying
    // stuck on the fallback. For the same URL it survives recomposition.
    val isGlideFailed = remember(logo.url) { mutableStateOf(false) }
    // A null or empty URL never reaches the loader and goes straight to the fallback drawable.
    if (logo.url.isNullOrEmpty() || isGlideFailed.value) {
        Image(
            painter = painterResource(id = logo.fallbackResId),
            contentDescription = stringResource(id = LabelStringIds.appLogoContentDescription),
            modifier = modifier,
            alignment = Alignment.Center,
            contentScale = contentScale,
        )
    } else {
        AsyncImage(
            model = logo.url,
            contentDescription = stringResource(id = LabelStringIds.appLogoContentDescription),
            modifier = modifier,
            onFailure = { isGlideFailed.value = true },
            alignment = Alignment.Center,
            contentScale = contentScale,
        )
    }
}

@Preview
@Composable
fun PreviewAppLogoImage() {
    // The URL is null, so the preview shows only the fallback drawable at 32dp.
    AppLogoImage(
        AppLogoUiModel(
            url = null,
            fallbackResId = AppLogoDrawables.appLogoDrawable,
        ),
        Modifier.size(32.dp),
    )
}
