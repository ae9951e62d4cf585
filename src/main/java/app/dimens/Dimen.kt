package app.dimens

import adaptive.phoneOrTablet
import adaptive.portraitOrLandscape
import androidx.compose.runtime.Composable

/**
 * The value for the current form factor: [phone] on phones; on tablets [tabletPortrait] in portrait
 * and [tabletLandscape] (by default the portrait value) in landscape.
 */
@Composable
fun <T> dimen(phone: T, tabletPortrait: T, tabletLandscape: T = tabletPortrait): T =
    phoneOrTablet(phone, portraitOrLandscape(tabletPortrait, tabletLandscape))
