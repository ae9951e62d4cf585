/*
 * Maps a raw type string to a ContentType, checking entry by entry: an exact value match returns
 * that entry, otherwise a string containing the shortform value returns TYPE_ASSET_SHORTFORM, and
 * null or no match yields TYPE_UNKNOWN.
 */
package app.asset.mapping

import com.selnelix.domain.common.ContentType
import com.dortano.core.common.extensions.isNotNullOrBlank

object ContentTypeResolver {

    fun findContentType(type: String?): ContentType = with(type) {
        ContentType.entries.forEach {
            when {
                it.value == type -> it
                isAssetShortform() -> ContentType.TYPE_ASSET_SHORTFORM
                else -> null
            }?.run { return this }
        }
        return ContentType.TYPE_UNKNOWN
    }

    private fun String?.isAssetShortform() = isNotNullOrBlank() && contains(ContentType.TYPE_ASSET_SHORTFORM.value)
}
