/*
 * Shows in-app notifications for watchlist changes through the notification controller. Added and
 * removed messages embed the asset title, shortened by the title truncator. The generic message
 * has no title.
 */
package com.dortano.legacy.monolith.pdp.delegation.watchlist

import app.accessibility.TitleTruncator
import com.dortano.feature.inappnotifications.InAppNotification
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels
import inappnotifications.NotificationController

internal class WatchlistNotifierImpl(
    private val inAppNotificationEvents: NotificationController,
    private val inAppNotificationAssetTitleFormatter: TitleTruncator,
    private val labels: Labels,
) : WatchlistNotifier {
    /**
     * Passes the string resource id straight through instead of resolving text here, because no
     * title is substituted.
     */
    override fun showGenericNotification() {
        showNotification(InAppNotification.Label.StringResource(LabelStringIds.watchlistGenericNotification))
    }

    override fun showAddedNotification(title: String) {
        showNotification(InAppNotification.Label.Text(buildMessage(LabelStringIds.watchlistAddedNotification, title)))
    }

    override fun showRemovedNotification(title: String) {
        showNotification(InAppNotification.Label.Text(buildMessage(LabelStringIds.watchlistRemovedNotification, title)))
    }

    /**
     * Resolves the message twice: first with the full title so its full length can be measured and
     * given to truncateTitle, then again with the shortened title, which is what gets shown.
     */
    private fun buildMessage(messageResId: Int, title: String): String {
        val truncatedTitle = inAppNotificationAssetTitleFormatter.truncateTitle(title, resolveMessage(messageResId, title).length)
        return resolveMessage(messageResId, truncatedTitle)
    }

    private fun resolveMessage(messageResId: Int, title: String): String {
        // The label text is expected to hold a "TITLE" placeholder that receives the title.
        return labels.get(messageResId, "TITLE" to title)
    }

    /**
     * Every notification from this class uses the Success icon, including the generic one.
     */
    private fun showNotification(label: InAppNotification.Label) {
        inAppNotificationEvents.showNotification(
            InAppNotification(
                icon = InAppNotification.Icon.Success,
                message = label,
            ),
        )
    }
}
