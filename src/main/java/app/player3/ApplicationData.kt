/*
 * Groups four read-only strings; equal fields make equal instances.
 */
package app.player3

data class ApplicationData(
    val name: String,
    val version: String,
    val bundleId: String,
    val buildId: String
)
