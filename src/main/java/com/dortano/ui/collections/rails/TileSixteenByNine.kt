/*
 * Works out how many sixteen-by-nine tiles should be visible across the window, and how many grid
 * columns to use, from the window's width and height in dp and its orientation. Each count getter
 * hands a set of per-size values to whenScreenWidth, which picks one by width band.
 * visibleTileSixteenByNineCount chooses between the grid, large and default counts. The modifier
 * then applies a chosen count through SixteenByNineWidthElement.
 */
package com.dortano.ui.collections.rails

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.unit.dp
import app.collections.ui.CollectionMeta
import com.dortano.ui.core.compose.isPortrait
import app.format.LargeTileDimensionProvider
import app.format.LocalTileDimensionProvider

@Composable
fun visibleTileSixteenByNineCount(template: CollectionMeta.Template2): Float {
    val tileDimensionProvider = LocalTileDimensionProvider.current
    return when {
        // The Grid check comes first, so a grid template always uses the genre counts, even when
        // the large provider is active.
        template == CollectionMeta.Template2.Grid -> genreVisibleTileCount
        tileDimensionProvider is LargeTileDimensionProvider -> largeVisibleTileCount
        else -> defaultVisibleTileCount
    }
}

fun Modifier.withVisibleTileSixteenByNineCount(
    visibleTileSixteenByNineCount: Float,
) = then(SixteenByNineWidthElement(visibleTileSixteenByNineCount))

/**
 * Get the number of grid columns for sixteen-by-nine tiles.
 */
val gridColumnsSixteenByNine: Int
    @Composable get() = whenScreenWidth(
        1,
        2,
        3,
        2,
        4,
    )

/**
 * Get the default number of tiles that should be visible at any one time.
 */
private val defaultVisibleTileCount: Float
    @Composable get() = whenScreenWidth(
        1.6f,
        2.1f,
        3.32f,
        2.6f,
        4.1f,
    )

private val largeVisibleTileCount: Float
    @Composable get() = whenScreenWidth(
        1.1f,
        1.78f,
        2.59f,
        2.2f,
        3.2f,
    )

/**
 * Get the default number of tiles that should be visible at any one time in a grid.
 */
private val genreVisibleTileCount: Float
    /**
     * Only three values are passed, so tabletLandscapeSize falls back to 5.5f and
     * largeLandscapeSize falls back to 8.2f.
     */
    @Composable get() = whenScreenWidth(
        4.4f,
        5.5f,
        8.2f,
    )

@Composable
private fun <T> whenScreenWidth(
    phonePortraitSize: T,
    phoneLandscapeSize: T,
    tabletPortraitSize: T,
    tabletLandscapeSize: T = phoneLandscapeSize,
    largeLandscapeSize: T = tabletPortraitSize,
): T {
    // The container size is in pixels and is converted with the current density; for example, 1080
    // px at density 2.625 gives about 411 dp, which falls in the phone portrait band.
    val screenWidth = with(LocalDensity.current) { LocalWindowInfo.current.containerSize.width.toDp() }
    val screenHeight = with(LocalDensity.current) { LocalWindowInfo.current.containerSize.height.toDp() }

    return when {
        screenWidth < 600.dp -> phonePortraitSize

        // For widths from 600 to 719 dp, a portrait window takes the phone landscape value and a
        // landscape window takes the tablet portrait value.
        screenWidth <= 719.dp && screenWidth >= 600.dp -> {
            if (isPortrait) phoneLandscapeSize else tabletPortraitSize
        }

        else -> {
            // From 720 dp up, a portrait window takes the tablet landscape value, and a landscape
            // window shorter than 719 dp takes the tablet portrait value; a 1280 by 800 dp
            // landscape window reaches largeLandscapeSize, so the default count is 4.1f.
            when {
                isPortrait -> tabletLandscapeSize
                screenHeight < 719.dp -> tabletPortraitSize
                else -> largeLandscapeSize
            }
        }
    }
}
