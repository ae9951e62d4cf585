/*
 * The operations the download presenter calls on its button view, implemented by
 * ManhattanDownloadButton. getAppContext exposes the view's context. The state methods switch
 * icons, progress and backgrounds, and the text methods set the title label.
 * setAccessibilityDescription builds the spoken description from asset, season, episode and
 * duration.
 */
package com.selnelix.corecomponents.view.widget.manhattanDownloadButton

import android.content.Context
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
interface ManhattanDownloadButtonView {

    fun getAppContext(): Context

    fun applyCompactLayout()

    fun updateBackground()

    fun show()

    fun hide()

    fun showRemoveLabel()

    fun showDownloadIcon()

    fun showExpiredIcon()

    fun showIconOnly()

    fun showIdleState()

    fun showCompletedState()

    fun showWaitingText()

    fun showPendingText()

    fun showFailedText()

    fun showCancelledText()

    fun showAvailableText()

    fun showInProgress()

    fun showDownloadReady()

    fun showDownloaded()

    fun resetProgress()

    fun setCircleProgressBarProgress(progress: Float)

    fun setAccessibilityDescription(
        assetName: String?,
        seasonNum: Int?,
        episodeNum: Int?,
        duration: String?
    )
}
