/*
 * Carries rendering hints as serializable strings and boolean flags; each is nullable, so null
 * stays distinct from false or an empty string.
 */
package browse.db.entity

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.Serializable

/**
 * No serial name is set, so serialization uses the class's fully qualified Kotlin name.
 */
@Instrumented
@Serializable
data class RenderHintEntity(
    val orientation: String?,
    val template: String?,
    val groupTemplate: String?,
    val subTemplate: String?,
    val viewAll: Boolean?,
    val hideTitle: Boolean?,
    val hideLogo: Boolean?,
    val sort: Boolean?,
    val autoplay: Boolean?,
    val showIfKidsProfile: Boolean?,
    val interaction: Boolean?,
    val secondaryNavigation: Boolean?,
    val numberedRail: Boolean?,
    val style: String?,
    val title: String?,
    val eyebrow: String?,
    val tileMetadataArea: String?,
    val ctaSet: String?,
    val contextMenuCtaSet: String?,
    val imageTemplate: String?,
)
