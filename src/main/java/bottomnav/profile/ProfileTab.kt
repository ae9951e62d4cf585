/*
 * Draws the bottom navigation profile tab with a view-based avatar hosted inside Compose. The
 * factory builds the avatar view once and stores it in remembered state, so the click handler can
 * pass that view to onClick. The update block calls personaState and binds the persona's avatar
 * data into the view. The binding only happens when the lambda returns a persona.
 */
package bottomnav.profile

import android.view.ViewGroup
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.widget.ConstraintLayout
import bottomnavigation.BottomNavigationTab
import com.galratec.feature.profiles.ui.legacy.FragmentTransitionHelper
import com.galratec.feature.profiles.ui.legacy.ProfileAvatarView

@Composable
internal fun ProfileTab(
    selected: Boolean,
    highlighted: Boolean,
    personaState: () -> BottomNavProfileState?,
    onClick: (ProfileAvatarView?) -> Unit,
    onAvatarLoad: () -> Unit,
    modifier: Modifier = Modifier,
    labelContent: String? = null,
) {
    val context = LocalContext.current
    // LayoutParams take pixels, so 24dp is converted for the current density; at density 2.0 it
    // becomes 48px.
    val bottomNavIconSize = with(LocalDensity.current) { 24.dp.roundToPx() }
    // Null until the factory runs, so a click before then passes null to onClick; remember keeps
    // the same holder across recompositions.
    val profileAvatarView = remember { mutableStateOf<ProfileAvatarView?>(null) }
    BottomNavigationTab(
        isSelected = selected,
        isHighlighted = highlighted,
        onClick = { onClick(profileAvatarView.value) },
        icon = {
            AndroidView(
                factory = {
                    ProfileAvatarView(context).apply {
                        // Width is pinned to the icon size while height wraps the avatar content.
                        layoutParams = ConstraintLayout.LayoutParams(bottomNavIconSize, ViewGroup.LayoutParams.WRAP_CONTENT)
                        applyBackgroundTint(useTransparentBackground = true)
                        // Publishing the view here is what lets the tab's click handler reach it.
                        profileAvatarView.value = this
                    }
                },
                modifier = Modifier.padding(bottom = 8.dp),
                update = { profileView -> bindProfileAvatarView(personaState, onAvatarLoad, profileView) },
            )
        },
        modifier = modifier.testTag("profile-tab"),
        label = labelContent,
    )
}

/**
 * Copies one persona snapshot into the avatar view, setting a transition name from its id and
 * avatar before binding the images and colours.
 */
private fun bindProfileAvatarView(
    personaState: () -> BottomNavProfileState?,
    onAvatarLoad: () -> Unit,
    profileView: ProfileAvatarView,
) {
    // When personaState returns null, the view keeps its previous content and onAvatarLoad is not
    // passed on by this call.
    personaState()?.let { persona ->
        profileView.transitionName = FragmentTransitionHelper.avatarTransitionName(
            persona.id,
            persona.avatar,
        )
        // The badge is always hidden in the tab, and onAvatarLoad is handed over as the load
        // callback.
        profileView.bindProfile(
            persona.avatar.resourceId,
            persona.avatar.imageUrl,
            persona.avatar.dominantColor,
            persona.avatar.secondaryColor,
            persona.type.name,
            hideBadge = true,
            onLoaded = onAvatarLoad,
        )
    }
}
