package drawables

import drawableres.DrawableResourceIds

/**
 * The sound slider's icons (in no file; written from its caller, the brightness and sound swipe
 * controls): the muted icon at volume zero, the sound icon otherwise, the sound button's icons.
 */
object VolumeDrawables {
    val ZERO: Int get() = DrawableResourceIds.soundOff54
    val DEFAULT: Int get() = DrawableResourceIds.soundOn42
}
