package com.dortano.inappreview

/**
 * Handle requesting the display of in-app review prompts on the device
 */
public fun interface ReviewRequestSink {
    /**
     * Request the device to show an in-app review prompt
     */
    public fun sendRequest()
}
