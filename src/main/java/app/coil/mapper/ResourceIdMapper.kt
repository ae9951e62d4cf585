/*
 * Turns a numeric resource id into an android.resource URI under the context's package name,
 * returning null when the id names no resource entry; map delegates to mapResourceId, which checks
 * validity first.
 */
package app.coil.mapper

import android.content.Context
import android.content.res.Resources
import androidx.annotation.DrawableRes
import coil3.Uri
import coil3.request.Options
import coil3.toUri

/**
 * Maps Android resource ints to `android.resource://` URIs.
 */
internal class ResourceIdMapper : Mapper<Any, Any?> {

    override fun map(data: Any, options: Options): Any? {
        // Any non-Number input throws ClassCastException here.
        return mapResourceId((data as Number).toInt(), options)
    }

    fun mapResourceId(data: Int, options: Options): Uri? {
        return if (isValidResourceId(data, options.context)) {
            "android.resource://${options.context.packageName}/$data".toUri()
        } else null
    }

    @Suppress("SwallowedException")
    private fun isValidResourceId(@DrawableRes id: Int, context: Context): Boolean {
        try {
            if (context.resources.getResourceEntryName(id) == null) {
                return false
            }
        } catch (_: Resources.NotFoundException) {
            // Unknown ids raise NotFoundException; it is treated as invalid.
            return false
        }
        return true
    }
}
