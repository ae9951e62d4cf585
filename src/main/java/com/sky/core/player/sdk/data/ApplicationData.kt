/*
 * Groups four identifying strings for an application into one immutable value.
 */
package com.sky.core.player.sdk.data

data class ApplicationData(
    val name: String,
    val version: String,
    val bundleId: String,
    val buildId: String
)
