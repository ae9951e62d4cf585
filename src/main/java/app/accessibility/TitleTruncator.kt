package app.accessibility

import com.dortano.core.common.extensions.truncateWithEllipsis

/**
 * Shortens an asset title by the amount the whole message exceeds the length limit
 */
internal class TitleTruncator {
    fun truncateTitle(
        assetTitle: String,
        messageLength: Int
    ): String {
        // Messages up to 60 characters keep the full title; beyond that the title loses exactly
        // the overflow, but never drops below 2 characters.
        val upperBound = 50 + 10
        return if (messageLength > upperBound) {
            assetTitle.truncateWithEllipsis(maxLength = (assetTitle.length - (messageLength - upperBound)).coerceAtLeast(2))
        } else {
            assetTitle
        }
    }
}
