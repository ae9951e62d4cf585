/*
 * Renders the name step as a scrolling column inside a transparent Scaffold, whose top bar holds a
 * back button as its start action. The typed name lives in saveable state, and every keystroke is
 * filtered before it is stored. The next button's enabled flag is recomputed from that stored name
 * on each recomposition. Button and keyboard both call one finish lambda, so they apply the same
 * blank check and trimming. The avatar is drawn only when a model is given.
 */
package com.galratec.feature.profiles.ui.name

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import app.animation2.onCenterPositioned
import avatar.AvatarUiModel
import com.dortano.ui.design.Theme
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import com.galratec.feature.profiles.ui.components.ProfileAvatar
import com.galratec.feature.profiles.ui.create.screens.avatar.avatarSize
import navigation.components.SubNav
import navigation.components.SubNavBackButton
import responsive.responsiveValue

/**
 * The name step of profile creation: the chosen avatar (its centre reported through
 * [updateAvatarPosition], for the gradient behind it), a single-line name field and a next button.
 * Control and other-symbol characters (such as emoji) are dropped as they are typed; the button is
 * enabled once the name is not blank and hands the trimmed name to [onNameInputFinish], as does the
 * keyboard's done action.
 */
@Composable
fun NameInputScreen(
    avatarUiModel: AvatarUiModel?,
    onNameInputFinish: (String) -> Unit,
    onClosePressed: () -> Unit,
    updateAvatarPosition: (Offset) -> Unit = {},
) {
    // rememberSaveable keeps the name across configuration changes and process recreation.
    // Starting empty leaves the button disabled until something non-blank is typed.
    var name by rememberSaveable { mutableStateOf("") }
    // Rebuilt on each recomposition and reads the current name. The blank guard is needed even
    // though the button is disabled, because the keyboard's done action does not go through the
    // button. Example: "  Kid 1  " passes and is handed on as "Kid 1", while "   " does nothing.
    val finish = { if (name.isNotBlank()) onNameInputFinish(name.trim()) }

    // A transparent container lets whatever is drawn behind the screen show through. Passing the
    // system bar insets as contentWindowInsets makes paddingValues include them, so the column
    // starts clear of the bars.
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            SubNav(
                modifier = Modifier.statusBarsPadding(),
                startAction = { SubNavBackButton(onClosePressed) },
            )
        },
        containerColor = Color.Transparent,
        contentWindowInsets = WindowInsets.systemBars,
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .padding(paddingValues)
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = responsiveValue(16.dp, 64.dp))
                .padding(top = responsiveValue(24.dp, 70.dp, 0.dp))
                .testTag("create-profile-name-input-screen"),
            verticalArrangement = Arrangement.spacedBy(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Skipped entirely when no avatar is given, so no position is reported and the column
            // starts with the title. onCenterPositioned passes the avatar's centre to
            // updateAvatarPosition, which does nothing unless the caller supplies a callback.
            avatarUiModel?.let { avatar ->
                ProfileAvatar(
                    avatar = avatar,
                    aspectScale = avatarSize,
                    onAvatarClick = { /* No action needed */ },
                    interactionSource = null,
                    modifier = Modifier.onCenterPositioned(updateAvatarPosition),
                )
            }
            Text(
                text = formattedLabelComposable(LabelStringIds.nameInputTitle),
                color = Theme.colorScheme.content.onSurface,
                style = Theme.typography.titleMedium,
            )
            // Each change is filtered before storing. \p{Cc} removes control characters such as a
            // tab or a pasted newline, and \p{So} removes other-symbol characters. Spaces are
            // kept, so leading and trailing spaces stay visible in the field and are only trimmed
            // when finishing. Typing "Max" followed by a tab stores "Max".
            OutlinedTextField(
                value = name,
                onValueChange = { input ->
                    name = input.replace(Regex("[\\p{Cc}\\p{So}]"), "")
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .testTag("name-input"),
                singleLine = true,
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                keyboardActions = KeyboardActions(onDone = { finish() }),
            )
            // Enabled uses the same isNotBlank test as finish, so a click only happens when finish
            // will call onNameInputFinish.
            Button(
                onClick = finish,
                enabled = name.isNotBlank(),
                modifier = Modifier.testTag("next-button"),
            ) {
                // The label is resolved through the label extension on the string id, the same
                // lookup the title uses in its other call form.
                Text(text = LabelStringIds.nextButton.formattedLabelComposable())
            }
        }
    }
}
