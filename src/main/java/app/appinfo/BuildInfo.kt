/*
 * Groups four read-only build strings: store, build id, package, version.
 */
package app.appinfo

interface BuildInfo {
    val storeName: String
    val buildId: String
    val packageName: String
    val appVersion: String
}
