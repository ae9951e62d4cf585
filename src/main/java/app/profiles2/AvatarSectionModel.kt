/*
 * Profile settings row for the avatar section. Its id serves as both view type and item id, and it
 * returns itself as content; as a data class, it equals another row only when all four fields
 * match.
 */
package app.profiles2

import app.ui.background.ProfileSettingsItem
import com.galratec.feature.profiles.ui.legacy.model.PersonaModel
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class AvatarSectionModel(
    val id: Int,
    val title: String,
    val persona: PersonaModel,
    val isEditVisible: Boolean,
) : ProfileSettingsItem() {
    override val viewType: Int
        get() = id

    override val content: AvatarSectionModel
        get() = this

    override val itemId: Int
        get() = viewType
}
