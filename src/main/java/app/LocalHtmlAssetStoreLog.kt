/*
 * Log message supplier pairing the local path of a stored HTML zip asset with its remote path.
 */
package app

internal class LocalHtmlAssetStoreLog(val localPath: String, val remotePath: String) : Function0<Any> {
    override fun invoke() = "Storing local triggered action html zip asset at local path $localPath for remote path $remotePath"
}
