/*
 * Builds share text for a content item: the provider's share ID becomes a path segment on the
 * appGuid URI, a fixed query names the content, and the shareMessage label wraps it.
 */
package app.share

import android.net.Uri
import app.appinfo.BuildInfo
import app.content.ContentIdType
import com.dortano.framework.kochava.KochavaInfo
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels

class DefaultShareDeeplinkBuilder(
    private val labels: Labels,
    private val propositionInfo: BuildInfo,
    private val kochavaInfo: KochavaInfo,
    private val getSocialShareKochavaId: SocialShareKochavaIdProvider,
) : ShareDeeplinkBuilder {

    override suspend fun buildShareUrl(
        title: String?,
        deeplinkType: ContentIdType,
        sharableId: String?
    ): String? {
        val socialShareId = getSocialShareKochavaId()
        // Null or empty inputs yield null, and this check lets sharableId be used as a non-null
        // String below.
        if (title.isNullOrEmpty() || socialShareId.isEmpty() || sharableId.isNullOrEmpty()) return null
        val uri = Uri.parse(kochavaInfo.appGuid).run {
            val query = buildQuery(
                mapOf(
                    "key" to deeplinkType.key,
                    "id" to sharableId,
                    "action" to "PDP",
                    "type" to deeplinkType.type,
                    "source" to "share",
                )
            )
            buildUpon().run {
                appendPath(socialShareId)
                // The query is set as already encoded, so the values go into the URL exactly as
                // buildQuery wrote them.
                encodedQuery(query)
            }
                .build().toString()
        }
        val proposition = propositionInfo.storeName
        return labels.getFormattedString(
            LabelStringIds.shareMessage,
            "TITLE" to title,
            "PROPOSITION" to proposition,
            "URL" to uri
        )
    }

    /**
     * Keeps map insertion order, e.g. key=K&id=42&action=PDP&type=T&source=share.
     */
    private fun buildQuery(params: Map<String, String>) = params.entries.joinToString("&") { "${it.key}=${it.value}" }
}
