package app.chromecast.theme

import resources.R

/**
 * The styleable of the legacy Chromecast button view (declare-styleable ChromecastButton): the
 * attribute array and the index of each attribute in it.
 */
object ChromecastStyleable {
    val ChromecastButton: IntArray get() = R.styleable.ChromecastButton
    val iconSize: Int get() = R.styleable.ChromecastButton_iconSize
    val padding: Int get() = R.styleable.ChromecastButton_padding
    val enabled: Int get() = R.styleable.ChromecastButton_enabled
    val tintColor: Int get() = R.styleable.ChromecastButton_tintColor
    val backgroundColor: Int get() = R.styleable.ChromecastButton_backgroundColor
}
