package com.dortano.ui.collections.player

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.spring
import app.tiles3.TrackableItem

/**
 * A class to hold the arguments for the autoplay player surface.
 *
 * @property tileId              The unique identifier for the tile.
 * @property hasTrailer          Indicates whether the Tile is capable of having an actual trailer.
 * @property isTileFocused       Indicates whether the tile is isFocused.
 * @property subtitlesVerticalOffset The offset for displaying subtitles.
 * @property visibilityAnimationSpec The animation spec used for transitioning the player surface visibility.
 * @property focusedHorizontalPosition The horizontal position of a focused tile, if applicable.
 */
public class TileAutoplayPlayerSurfaceArgs(
    public val tileId: TrackableItem.Id,
    public val hasTrailer: Boolean,
    public val isTileFocused: Boolean,
    public val subtitlesVerticalOffset: Int,
    public val visibilityAnimationSpec: AnimationSpec<Float> = spring(),
    public val focusedHorizontalPosition: Int? = null,
) {

    /**
     * The animation spec takes part in equality, so a spec type without value equality makes
     * otherwise identical arguments compare unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TileAutoplayPlayerSurfaceArgs) return false

        if (tileId != other.tileId) return false
        if (hasTrailer != other.hasTrailer) return false
        if (isTileFocused != other.isTileFocused) return false
        if (subtitlesVerticalOffset != other.subtitlesVerticalOffset) return false
        // The default spring() creates a new spec per call; whether two defaults compare equal
        // depends on that spec's own equals.
        if (visibilityAnimationSpec != other.visibilityAnimationSpec) return false
        if (focusedHorizontalPosition != other.focusedHorizontalPosition) return false

        return true
    }

    override fun hashCode(): Int {
        var result = tileId.hashCode()
        result = 31 * result + hasTrailer.hashCode()
        result = 31 * result + isTileFocused.hashCode()
        result = 31 * result + subtitlesVerticalOffset.hashCode()
        result = 31 * result + visibilityAnimationSpec.hashCode()
        // A null position hashes as 0, so null and a position whose hash is 0 collide, though
        // equals still tells them apart.
        result = 31 * result + (focusedHorizontalPosition?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "TileAutoplayPlayerSurfaceArgs(tileId=$tileId, hasTrailer=$hasTrailer, isTileFocused=$isTileFocused, subtitlesVerticalOffset=$subtitlesVerticalOffset, visibilityAnimationSpec=$visibilityAnimationSpec, focusedHorizontalPosition=$focusedHorizontalPosition)"
    }
}
