/*
 * Renders the avatar part of the profile edit screen, choosing one of three layouts from the
 * current window width size class. Each layout shows a title and draws the avatar only when a
 * model is supplied. Each layout sends ProfileEditEvent.ExtraEvent.ExtraClick to the caller's
 * onEvent from its button, while tapping the avatar image does nothing. Only the compact layout
 * omits the subtitle and uses an overlaid edit button instead of a labelled one.
 */
package com.galratec.feature.profiles.ui.edit.components.sections

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.galratec.feature.profiles.ui.components.ProfileAvatar
import com.galratec.feature.profiles.ui.components.EditButton
import com.galratec.feature.profiles.ui.edit.ProfileEditEvent
import com.galratec.feature.profiles.ui.edit.sectionSpacing
import com.dortano.ui.design.components.button.ButtonSecondaryDarkContent
import com.dortano.ui.labels.formattedLabelComposable
import com.dortano.ui.labels.LabelStringIds
import avatar.AvatarUiModel
import app.profiles.edit.Subtitle
import app.profiles.edit.Title
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import responsive.grid.getWindowWidthSizeClass

@Composable
fun SectionAvatar(
    avatar: AvatarUiModel?,
    onEvent: (ProfileEditEvent) -> Unit
) {
    // The size class is read on each composition of this function, so the branch below follows
    // whatever value it returns at that moment.
    val breakpoint = getWindowWidthSizeClass()

    // Picks the layout for the current breakpoint; any other breakpoint shows nothing.
    when {
        breakpoint == WindowWidthSizeClass.Compact -> {
            AvatarCompact(avatar, onEvent)
        }

        breakpoint == WindowWidthSizeClass.Medium -> {
            AvatarMedium(avatar, onEvent)
        }

        breakpoint == WindowWidthSizeClass.Expanded -> {
            AvatarExpanded(avatar, onEvent)
        }
    }
}

/**
 * Stacks the title above a horizontally centred avatar. When avatar is null, only the title
 * appears, and the edit button is hidden too because it lives inside the same let block.
 */
@Composable
private fun AvatarCompact(
    avatar: AvatarUiModel?,
    onEvent: (ProfileEditEvent) -> Unit
) {
    Column {
        Title(
            modifier = Modifier.testTag("avatar-title"),
            text = formattedLabelComposable(LabelStringIds.avatarTitle)
        )
        avatar?.let {
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.Center
            ) {
                // This inner Box places the image and the edit button at top centre. Because the
                // button is declared after the image, it is drawn over it.
                Box(
                    modifier = Modifier,
                    contentAlignment = Alignment.TopCenter
                ) {
                    // This takes 40 percent of the width offered by the full-width outer Box, so a
                    // 400dp wide screen gives a 160dp image.
                    ProfileAvatar(
                        modifier = Modifier
                            .testTag("avatar-image")
                            .fillMaxWidth(0.4f),
                        avatar = it,
                        aspectScale = 120.dp,
                        interactionSource = remember { MutableInteractionSource() },
                        onAvatarClick = {}
                    )

                    // This is the only way to raise ExtraClick in the compact layout, since the
                    // avatar's own click handler is empty.
                    EditButton(
                        onClick = {
                            onEvent(ProfileEditEvent.ExtraEvent.ExtraClick)
                        }
                    )
                }
            }
        }
    }
}

/**
 * Places the title, subtitle and labelled button on the left and the avatar on the right. Unlike
 * the compact layout, the button stays visible when avatar is null.
 */
@Composable
private fun AvatarMedium(
    avatar: AvatarUiModel?,
    onEvent: (ProfileEditEvent) -> Unit
) {
    Row(
        modifier = Modifier.fillMaxHeight(),
        horizontalArrangement = Arrangement.Center
    ) {
        Column {
            Title(
                modifier = Modifier.testTag("avatar-title"),
                text = formattedLabelComposable(LabelStringIds.avatarTitle)
            )
            Subtitle(text = formattedLabelComposable(LabelStringIds.avatarSubtitle))
            // Keeps sectionSpacing between the subtitle and the button below it.
            Spacer(Modifier.height(sectionSpacing))

            // The first positional argument is the click handler. It emits the same ExtraClick
            // event as the compact edit button.
            ButtonSecondaryDarkContent(
                {
                    onEvent(ProfileEditEvent.ExtraEvent.ExtraClick)
                },
                formattedLabelComposable(LabelStringIds.avatarButton),
                null,
                "",
                enabled = true,
                interactionSource = remember { MutableInteractionSource() }
            )
        }
        avatar?.let {
            // This uses 30 percent of the available width, smaller than the compact 40 percent
            // because the text column shares the row.
            ProfileAvatar(
                modifier = Modifier
                    .testTag("avatar-image")
                    .fillMaxWidth(0.3f),
                avatar = avatar,
                aspectScale = 80.dp,
                interactionSource = remember { MutableInteractionSource() },
                onAvatarClick = {}
            )
        }
    }
}

/**
 * Puts the title and subtitle beside a second row that holds the avatar and the button, with
 * everything vertically centred.
 */
@Composable
private fun AvatarExpanded(
    avatar: AvatarUiModel?,
    onEvent: (ProfileEditEvent) -> Unit
) {
    Row(
        modifier = Modifier.fillMaxHeight(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column {
            Title(
                modifier = Modifier.testTag("avatar-title"),
                text = formattedLabelComposable(LabelStringIds.avatarTitle)
            )
            Subtitle(text = formattedLabelComposable(LabelStringIds.avatarSubtitle))
        }

        // This row is capped at 40 percent of the maximum width, so on a 1000dp window it is
        // 400dp. The avatar inside gets no width fraction of its own here.
        Row(
            modifier = Modifier.fillMaxWidth(0.4f),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            avatar?.let {
                ProfileAvatar(
                    avatar = it,
                    aspectScale = 70.dp,
                    onAvatarClick = {},
                    interactionSource = remember { MutableInteractionSource() },
                    modifier = Modifier.testTag("avatar-image")
                )
            }
            // The button is composed outside the let block, so it still shows, and still sends
            // ExtraClick, when avatar is null.
            ButtonSecondaryDarkContent(
                {
                    onEvent(ProfileEditEvent.ExtraEvent.ExtraClick)
                },
                formattedLabelComposable(LabelStringIds.avatarButton),
                null,
                "",
                enabled = true,
                interactionSource = remember { MutableInteractionSource() }
            )
        }
    }
}
