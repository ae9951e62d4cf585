/*
 * Log text explaining that a remote path's local cache entry is kept until the app run ends.
 */
package app

import kotlin.jvm.functions.Function0

class PreservedLocalPathLog(private val remotePath: String) : Function0<String> {
    override fun invoke() = "Not removing local path for remote path $remotePath from cache because it is being preserved until the end of the app run."
}
