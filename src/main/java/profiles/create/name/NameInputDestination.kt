/*
 * Navigation entry for name input that passes the avatar and callbacks straight to
 * NameInputScreen, with its close action mapped to onBack.
 */
package profiles.create.name

import androidx.compose.runtime.Composable
import avatar.AvatarUiModel
import com.galratec.feature.profiles.ui.name.NameInputScreen

@Composable
internal fun NameInputDestination(
    onNameInputFinish: (String) -> Unit,
    onBack: () -> Unit,
    avatarModel: AvatarUiModel?,
) {

    NameInputScreen(
        avatarUiModel = avatarModel,
        onNameInputFinish = onNameInputFinish,
        onClosePressed = onBack,
    )
}
