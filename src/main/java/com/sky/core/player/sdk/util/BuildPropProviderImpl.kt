package com.sky.core.player.sdk.util

import android.os.Build

/**
 * Values are read once, when the instance is built.
 */
class BuildPropProviderImpl : BuildPropProvider {
    override fun getModel(): String = Build.MODEL
    override fun getManufacturer(): String = Build.MANUFACTURER
    override fun getProduct(): String = Build.PRODUCT
    override fun getDevice(): String = Build.DEVICE
    override fun getId(): String = Build.ID
    override fun getFingerPrint(): String = Build.FINGERPRINT
    override fun getVersion(): String = Build.VERSION.RELEASE
    override fun getCodename(): String = Build.VERSION.CODENAME
}
