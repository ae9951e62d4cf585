/*
 * Supplies the label, title and prefix strings from string resources.
 */
package app.deeplink2

import android.content.Context
import app.labels4.LabelProvider
import res.ResourceIds

/**
 * A [LabelProvider] that retrieves its strings from resources.
 */
class StringResourceProvider(context: Context) : LabelProvider {
    /**
     * Each getter reads its resource again on every call, and nothing is cached.
     */
    private val resources = context.resources
    override fun getLabel(): String = resources.getString(ResourceIds.label)
    override fun getTitle(): String = resources.getString(ResourceIds.title)
    override fun getPrefix(): String = resources.getString(ResourceIds.prefix)
}
