/*
 * Serializable route that carries a slug plus the reason and type required by the VeldeTro info
 * interface.
 */
package navigation.template

import com.galratec.feature.veldetro.ui.VeldeTroInfo
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.galratec.navigation.ui.navigation.template.VeldeTroRoute")
data class VeldeTroRoute(
    val slug: String,
    override val reason: String,
    override val type: String,
) : VeldeTroInfo {

    /**
     * The interface text is the slug itself, not the reason or the type.
     */
    override fun text(): String = this.slug
}
