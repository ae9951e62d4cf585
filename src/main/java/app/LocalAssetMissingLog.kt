/*
 * Log text naming a local asset path that could not be found.
 */
package app

import kotlin.jvm.functions.Function0

class LocalAssetMissingLog(private val path: String) : Function0<String> {
    override fun invoke() = "Cannot find local asset file at path: $path"
}
