/*
 * Supplies device build properties by reading android.os.Build afresh on every property access,
 * with no caching. Each construction also writes one debug log line with the build ID,
 * manufacturer, device, model, product and fingerprint.
 */
package com.sky.core.player.sdk.util

import android.os.Build
import logging.Logger2
import logging.resolveLogTag

public class AndroidBuildPropProvider : BuildPropProvider {

    /**
     * This runs once per instance, so every new provider logs the device details again.
     */
    init {
        val tag = resolveLogTag("BuildPropProvider")

        //Logging build information for diagnostic purposes (providing information about the device)
        Logger2.d(
            tag = tag,
            message = "Device info:\n Id: : ${Build.ID} " +
                "\n Manufacturer: ${Build.MANUFACTURER} \n Device: ${Build.DEVICE} " +
                "\n Model: ${Build.MODEL} \n Product: ${Build.PRODUCT} " +
                "\n FingerPrint: ${Build.FINGERPRINT}"
        )
    }

    override val id: String get() = Build.ID
    override val manufacturer: String get() = Build.MANUFACTURER
    override val device: String get() = Build.DEVICE
    override val model: String get() = Build.MODEL
    override val product: String get() = Build.PRODUCT
    override val fingerPrint: String get() = Build.FINGERPRINT
    /**
     * version is the release string and codename the build codename; SystemUserAgentProvider adds
     * the model to its fallback agent only when codename equals "REL".
     */
    override val version: String get() = Build.VERSION.RELEASE
    override val codename: String get() = Build.VERSION.CODENAME
}
