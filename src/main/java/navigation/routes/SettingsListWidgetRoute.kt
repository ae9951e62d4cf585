/*
 * Serializable navigation route whose title and endpoint serve as the list widget's
 * ListWidgetConfig values.
 */
package navigation.routes

import com.dortano.feature.settings.ui.listwidget.ListWidgetConfig
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * SerialName fixes the encoded name apart from this class's package, so moving or renaming the
 * class leaves it unchanged.
 */
@Serializable
@SerialName("com.galratec.navigation.ui.navigation.myaccount.SettingsListWidgetRoute")
data class SettingsListWidgetRoute(
    override val title: String,
    override val endpoint: String,
) : ListWidgetConfig
