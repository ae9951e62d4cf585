package com.sky.core.player.sdk.util

import android.os.Build
import logging.Logger2
import logging.resolveLogTag

public class AndroidBuildPropProvider : BuildPropProvider {

    /**
     * Device details are logged once per instance, at construction.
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

    override fun getId(): String = Build.ID
    override fun getManufacturer(): String = Build.MANUFACTURER
    override fun getDevice(): String = Build.DEVICE
    override fun getModel(): String = Build.MODEL
    override fun getProduct(): String = Build.PRODUCT
    override fun getFingerPrint(): String = Build.FINGERPRINT
    /**
     * An empty value makes SystemUserAgentProvider substitute "1.0".
     */
    override fun getVersion(): String = Build.VERSION.RELEASE
    /**
     * "REL" on release builds; only then does the user agent include the model.
     */
    override fun getCodename(): String = Build.VERSION.CODENAME
}
