/*
 * Describes one downloaded item for an actions menu: its id, title, optional episode name, expiry
 * and entitlement flags, and the ordered actions offered for it. Each action is a singleton that
 * pairs a label resource with an icon resource and a highlight flag.
 */
package downloads.menu

import com.dortano.ui.labels.LabelStringIds
import drawableres.DrawableResourceIds

data class DownloadItemUiModel(
    val id: Id,
    val title: String,
    val episodeName: String?,
    val ctas: List<DownloadAction>,
    val isExpired: Boolean,
    val hasContentEntitlement: Boolean,
) {

    /**
     * Only Play passes true for isHighlight; every other action keeps the default false.
     */
    sealed class DownloadAction(
        val labelId: Int,
        val icon: Int,
        val isHighlight: Boolean = false,
    ) {
        data object Delete : DownloadAction(LabelStringIds.deleteCta, DrawableResourceIds.deleteIcon)
        data object Download : DownloadAction(LabelStringIds.downloadCta, DrawableResourceIds.downloadIcon)
        data object Play : DownloadAction(LabelStringIds.playCta, DrawableResourceIds.playIcon, true)
        data object Pause : DownloadAction(LabelStringIds.pauseCta, DrawableResourceIds.pauseIcon)
        data object Resume : DownloadAction(LabelStringIds.resumeCta, DrawableResourceIds.resumeIcon)
        data object Cancel : DownloadAction(LabelStringIds.cancelCta, DrawableResourceIds.cancelIcon)
        data object Retry : DownloadAction(LabelStringIds.retryCta, DrawableResourceIds.retryIcon)
    }

    @JvmInline
    value class Id(val value: String) {
        /**
         * Prints the wrapped string, so an id of "abc" shows as Id(value=abc).
         */
        override fun toString(): String {
            return "Id(value=$value)"
        }
    }
}
