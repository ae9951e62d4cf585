/*
 * Implements FontNames with the Android resources of the given context, naming the regular and
 * bold font resources by type and entry.
 */
package fonts

import android.content.Context
import resources.R

class AndroidFontNames(context: Context) : FontNames {

    private val resources = context.resources

    private fun resourceName(resId: Int): String {
        // Joins type and entry names with a slash, so R.font.regular becomes "font/regular".
        return resources.getResourceTypeName(resId) + "/" + resources.getResourceEntryName(resId)
    }

    override fun regularFontName(): String {
        return resourceName(R.font.regular)
    }

    override fun boldFontName(): String {
        return resourceName(R.font.bold)
    }
}
