/*
 * Declares the sizes and text styles a tile layout reads: paddings, logo, icon and badge sizes,
 * and title, subtitle and badge styles. Every getter is composable, so an implementation such as
 * MediumTileDimensionProvider can read the theme or adapt its values, and callers must read them
 * during composition.
 */
package app.format

import androidx.compose.runtime.Composable
import text.TextStyleSet
import unit.Dp

interface TileDimensionProvider {
    @get:Composable
    val channelLogoHeight: Dp

    @get:Composable
    val verticalPadding: Dp

    @get:Composable
    val channelLogoWidth: Dp

    @get:Composable
    val playlistIconSize: Dp

    @get:Composable
    val tuneInBadgeHeight: Dp

    @get:Composable
    val tuneInBadgeTextStyle: TextStyleSet

    @get:Composable
    val cyviZaTextStyle: TextStyleSet

    @get:Composable
    val sleBadgeTextStyle: TextStyleSet

    @get:Composable
    val tileTitleTextStyle: TextStyleSet

    @get:Composable
    val tileSubtitleTextStyle: TextStyleSet

    @get:Composable
    val horizontalPadding: Dp

    @get:Composable
    val premiumBadgeSize: Dp

    @get:Composable
    val sleTimeInfoTextStyle: TextStyleSet

    @get:Composable
    val sleCategoryTextStyle: TextStyleSet
}
