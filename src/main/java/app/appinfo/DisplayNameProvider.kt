/*
 * Supplies one read-only display name string to callers.
 */
package app.appinfo

interface DisplayNameProvider {
    val displayName: String
}
