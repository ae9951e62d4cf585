package pdpattrs

import resources.R

/**
 * The styleable of the PDP share button (declare-styleable PdpSocialShareButton): the attribute
 * array to obtain and the index of each attribute in it.
 */
object PdpSocialShareStyleable {
    val attrs: IntArray get() = R.styleable.PdpSocialShareButton

    val iconSizeAttr: Int get() = R.styleable.PdpSocialShareButton_shareIconSize

    val spacingAttr: Int get() = R.styleable.PdpSocialShareButton_shareSpacing

    val filledAttr: Int get() = R.styleable.PdpSocialShareButton_shareFilled

    val tintColorAttr: Int get() = R.styleable.PdpSocialShareButton_shareTintColor
}
