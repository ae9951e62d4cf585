package avatars

import resources.R

/**
 * The styleable of the legacy profile avatar view (declare-styleable ProfileAvatarView):
 * the attribute array to obtain and the index of each attribute in it.
 */
object ProfileAvatarStyleable {
    /** Attributes read by the view, in the order of their indexes. */
    val styleableAttrs: IntArray get() = R.styleable.ProfileAvatarView

    /** Index of the boolean that asks for the see-through (nav coloured) ring. */
    val useTransparentBackground: Int get() = R.styleable.ProfileAvatarView_useTransparentBackground
}
