/*
 * Sorts the reporting names and joins them with "|"; a null or empty set yields the default.
 */
package com.sky.core.player.addon.common.session

fun Set<AddonName>?.reportingString(defaultIfNullOrEmpty: String = "") =
    this?.map { it.reportingName }?.sorted()?.joinToString("|").orEmpty().ifEmpty { defaultIfNullOrEmpty }
