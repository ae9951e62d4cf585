/*
 * Supplies one read-only namespace string for implementers to expose.
 */
package app.appinfo

interface NamespaceProvider {
    val namespace: String
}
