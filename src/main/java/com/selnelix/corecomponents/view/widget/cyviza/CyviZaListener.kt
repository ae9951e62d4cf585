package com.selnelix.corecomponents.view.widget.cyviza

import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Listener interface for the expiration badge view.
 */
@Instrumented
interface CyviZaListener {

    /**
     * Sets the asset to be presented by the linked view.
     *
     * @param asset asset to be presented
     * @param fromDownloadUpdate clarifies if can be set when any downloading attributes change like download status, progress size or expiration date
     * @param isDownloading indicates whether the asset is downloading
     */
    fun setAsset(asset: Any, fromDownloadUpdate: Boolean, isDownloading: Boolean)

    /**
     * Cancels any pending logic processing.
     */
    fun cancel()

    /**
     * Setup logic required at view attachment time.
     */
    fun onAttachedToWindow()
}
