package com.sky.core.player.sdk.util

import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * A utility class, which allows for retrieving a subset of the build properties of the current device via the
 * `android.os.Build` class.
 */
@Instrumented
interface BuildPropProvider {
    /**
     * Gets the βOS or platform developer preview code name
     *
     * @return String
     */
    fun getCodename(): String

    /**
     * Provides the name of the overall industrial design of the device.
     *
     * @return String
     */
    fun getDevice(): String

    /**
     * A build fingerprint-id reasonably identifies a particular, immutable version of a system image. The vendor,
     * product, device, and build fields are all individually constrained to not contain any spaces or commas
     * (and some are further constrained syntactically). Additionally, the version (build) field must match
     * whatever we generate as a buildFingerprint.
     *
     * @return String
     */
    fun getFingerPrint(): String

    /**
     * Gets either an incrementing build number, or a name. Examples: "LMY47D" or "eng.myname.20160515.112345".
     * Typically, an algorithm is used to determine whether a device contains a newer version of the build based on
     * version numbers with certain formatting rules.
     *
     * @return String
     */
    fun getId(): String

    /**
     * Provides the name of the manufacturer of the product/hardware.
     *
     * @return String
     */
    fun getManufacturer(): String

    /**
     * Provides the end-user-visible name of the overall product.
     *
     * @return String
     */
    fun getModel(): String

    /**
     * Provides the name of the overall hardware configuration.
     *
     * @return String
     */
    fun getProduct(): String

    /**
     * Gets the user-visible version string.
     *
     * @return String
     */
    fun getVersion(): String
}

val BuildPropProvider.codename: String get() = getCodename()
val BuildPropProvider.device: String get() = getDevice()
val BuildPropProvider.fingerPrint: String get() = getFingerPrint()
val BuildPropProvider.id: String get() = getId()
val BuildPropProvider.manufacturer: String get() = getManufacturer()
val BuildPropProvider.model: String get() = getModel()
val BuildPropProvider.product: String get() = getProduct()
val BuildPropProvider.version: String get() = getVersion()
