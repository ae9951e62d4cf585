package app.webpage

import com.dortano.feature.webpage.ui.navigation.InfoWebPageType
import kotlinx.serialization.Serializable

/**
 * Opens a web page in its own activity (WebPageActivity). The fields are the activity's extras,
 * under the names WebPageActivity.createIntent gives them.
 */
@Serializable
data class WebPageRoute(
    override val type: InfoWebPageType,
    override val title: String?,
    override val content: String,
) : InfoWebPage
