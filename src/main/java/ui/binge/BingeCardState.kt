/*
 * Holds the immutable UI state for a binge card. Every field has a default, so an empty
 * constructor gives a hidden BingeCard variant with no data and zero progress.
 */
package ui.binge

public data class BingeCardState(
    val isVisible: Boolean = false,
    val isDownloadedAsset: Boolean = false,
    val isTimerEnabled: Boolean = false,
    val isProfileSettingsBingeAutoplayEnabled: Boolean = false,
    val progress: Float = 0.0f,
    val hasInLayoutDismissButton: Boolean = true,
    val useCondensedText: Boolean = false,
    public val bingeData: BingeWidgetData? = null,
    val preLoadImage: Boolean = false,
    val bingeCardType: BingeCardVariant = BingeCardVariant.BingeCard,
    val myStuff: BingeMyStuff = BingeMyStuff(),
)
