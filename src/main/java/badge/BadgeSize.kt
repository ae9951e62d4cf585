package badge

/**
 * The expiration badge's size (CyviZaView's badgeSize attribute holds its ordinal): the clock
 * icon's size in dp and the text size in sp. In no file: written from CyviZaView, its one caller.
 */
enum class BadgeSize(private val iconSizeDp: Int, private val textSizeSp: Float) {
    Regular(iconSizeDp = 12, textSizeSp = 12f);

    fun iconSize(): Int = iconSizeDp

    fun textSize(): Float = textSizeSp
}
