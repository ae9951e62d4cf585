/*
 * Maps a label key to the id of a string resource with the same name in the app's package, or 0
 * when none exists.
 */
package com.dortano.feature.labels

import android.content.Context

internal class ResourceLabelKeyResolver(private val context: Context) : LabelKeyResolver {
    override fun resolve(key: String): Int = context.resources.getIdentifier(
        key,
        "string",
        context.packageName
    )
}
