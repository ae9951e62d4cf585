/*
 * Joins addon reporting names, sorted and pipe-separated; null, empty or all-blank input returns
 * the default.
 */
package app.playout.session

import com.sky.core.player.addon.common.session.AddonName

fun Set<AddonName>?.joinReportingNames(defaultIfNullOrEmpty: String): String =
    this?.map { it.reportingName }
        ?.sorted()
        ?.joinToString("|")
        .orEmpty()
        .ifEmpty { defaultIfNullOrEmpty }
