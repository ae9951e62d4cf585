/*
 * Reads fields of android.os.Build once, when the instance is created, and exposes them through
 * the BuildPropProvider interface rather than static Build access.
 */
package com.sky.core.player.sdk.util

import android.os.Build

class BuildPropProviderImpl : BuildPropProvider {
    override val model: String = Build.MODEL
    override val manufacturer: String = Build.MANUFACTURER
    override val product: String = Build.PRODUCT
    override val device: String = Build.DEVICE
    override val id: String = Build.ID
    override val fingerPrint = Build.FINGERPRINT
    override val version: String = Build.VERSION.RELEASE
    override val codename: String = Build.VERSION.CODENAME
}
