/*
 * Supplies one read-only version string for implementers to expose.
 */
package app.appinfo

interface VersionProvider {
    val version: String
}
