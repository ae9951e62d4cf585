/*
 * Sets up the Adobe Mobile Core once per app ID on a shared singleton. initialize records the ID,
 * passes setup to the given MobileCoreConfig, and only when edge is enabled requests the ECID,
 * whose callback logs it or sends an error message to onEcidError. The ID is stored before setup
 * runs, so it stays recorded even if setup throws.
 */
package com.sky.core.player.sdk.addon.adobe

import android.app.Application
import com.adobe.marketing.mobile.AdobeCallbackWithError
import com.adobe.marketing.mobile.AdobeError
import com.adobe.marketing.mobile.edge.identity.Identity
import logging.Logger2
import logging.tag

/** This is used during the migration to edge from legacy sdk. */
object AdobeSdkInitializer : MobileCoreInitializer {

    private var appId: String? = null

    class EcidCallback(private val onEcidError: ((String) -> Unit)?) :
        AdobeCallbackWithError<String> {
        override fun call(result: String?) {
            Logger2.d(tag()) { "Adobe Visitor Id / ECID: $result" }
        }

        override fun fail(error: AdobeError?) {
            onEcidError?.invoke("FTRE - " + (error?.errorName ?: "Adobe Edge ECID error"))
        }
    }

    private fun fetchEcid(onEcidError: ((String) -> Unit)?) {
        Identity.getExperienceCloudId(EcidCallback(onEcidError))
    }

    private fun registerAppId(adobeAppId: String) {
        // The same ID again passes, and a stored blank ID is overwritten; for example, stored "a"
        // followed by "b" throws.
        if (!appId.isNullOrBlank() && appId != adobeAppId) {
            throw IllegalArgumentException("Adobe has already been initialized with an Adobe ID!")
        } else {
            appId = adobeAppId
        }
    }

    override fun initialize(
        adobeAppId: String,
        application: Application,
        loggingLevel: AdobeLogLevel,
        mobileCoreConfig: MobileCoreConfig,
        enableEdge: Boolean,
        onEcidError: ((String) -> Unit)?,
    ) {
        try {
            registerAppId(adobeAppId)
            mobileCoreConfig.initialize(adobeAppId, application, loggingLevel, enableEdge)
            if (enableEdge) {
                fetchEcid(onEcidError)
            }
        } catch (e: IllegalArgumentException) {
            // This clause must come before the RuntimeException one: IllegalArgumentException is a
            // subclass and would otherwise be wrapped.
            throw e
        } catch (e: RuntimeException) {
            throw RuntimeException("Error Migrating from the Legacy Adobe SDK", e)
        }
    }
}
