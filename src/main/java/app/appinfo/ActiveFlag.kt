/*
 * Exposes one read-only flag telling whether something is active.
 */
package app.appinfo

interface ActiveFlag {
    val isActive: Boolean
}
