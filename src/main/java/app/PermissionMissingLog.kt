/*
 * Log message supplier naming a required permission that is missing from the manifest.
 */
package app

internal class PermissionMissingLog(val permission : String) : Function0<Any> {
    override fun invoke() = "The Braze SDK requires the permission $permission. Check your AndroidManifest."
}
