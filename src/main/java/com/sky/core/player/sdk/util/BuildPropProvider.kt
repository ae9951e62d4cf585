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
    val codename: String

    /**
     * Provides the name of the overall industrial design of the device.
     *
     * @return String
     */
    val device: String

    /**
     * A build fingerprint-id reasonably identifies a particular, immutable version of a system image. The vendor,
     * product, device, and build fields are all individually constrained to not contain any spaces or commas
     * (and some are further constrained syntactically). Additionally, the version (build) field must match
     * whatever we generate as a buildFingerprint.
     *
     * @return String
     */
    val fingerPrint: String

    /**
     * Gets either an incrementing build number, or a name. Examples: "LMY47D" or "eng.myname.20160515.112345".
     * Typically, an algorithm is used to determine whether a device contains a newer version of the build based on
     * version numbers with certain formatting rules.
     *
     * @return String
     */
    val id: String

    /**
     * Provides the name of the manufacturer of the product/hardware.
     *
     * @return String
     */
    val manufacturer: String

    /**
     * Provides the end-user-visible name of the overall product.
     *
     * @return String
     */
    val model: String

    /**
     * Provides the name of the overall hardware configuration.
     *
     * @return String
     */
    val product: String

    /**
     * Gets the user-visible version string.
     *
     * @return String
     */
    val version: String
}
