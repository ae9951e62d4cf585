/*
 * Actions the download drawer's view forwards to its presenter: starting, choosing a bit rate,
 * each button click, and cleanup on destroy.
 */
package com.dortano.legacy.monolith.drawermenu.downloads

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
interface DownloadDrawerMenuContract {
    fun start()

    fun selectBitRate(selectedBitRate: Int)

    fun onLaterClicked()

    fun onRetryClicked()

    fun onPlayClicked()

    fun onCancelClicked()

    fun onConfirmClicked()

    fun cleanup()
}
