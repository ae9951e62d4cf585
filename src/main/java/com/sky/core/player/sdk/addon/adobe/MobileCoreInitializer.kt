package com.sky.core.player.sdk.addon.adobe

import android.app.Application

/** This interface is used during the migration to edge from legacy sdk. */
interface MobileCoreInitializer {
    /**
     * Sets up the Adobe mobile core for one app ID; enableEdge also requests the ECID, and
     * onEcidError receives any failure text.
     */
    fun initialize(
        adobeAppId: String,
        application: Application,
        loggingLevel: AdobeLogLevel,
        mobileCoreConfig: MobileCoreConfig,
        enableEdge: Boolean,
        onEcidError: ((String) -> Unit)?,
    )
}
