/*
 * Serializable route for the info web page, stored under a fixed SerialName; its constructor
 * properties implement InfoWebPage directly, and title may be null.
 */
package app.webpage2

import app.webpage.InfoWebPage
import com.dortano.feature.webpage.ui.navigation.InfoWebPageType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.galratec.navigation.ui.navigation.webpage.InfoWebPageRoute")
data class InfoWebPageRoute(
    override val type: InfoWebPageType,
    override val title: String?,
    override val content: String,
) : InfoWebPage
