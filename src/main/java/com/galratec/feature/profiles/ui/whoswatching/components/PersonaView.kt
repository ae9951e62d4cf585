/*
 * Renders one tile of a profile picker, either a profile avatar with its name metadata or a
 * create-profile button, with press and tap scaling, focus-driven scaling on expanded widths, and
 * accessibility semantics. PersonaView owns the press and tap state and turns it into an animated
 * scale. It passes that scale to Avatar and to the Metadata graphics block, and wraps the tile in
 * personaSemantics, which replaces the child semantics with one description and click action. On
 * expanded widths every scale is also passed through lerp, starting from minimumAvatarScale and
 * driven by the caller's scaleAnimation. All clicks, whether by touch, metadata or accessibility,
 * leave through onEvent as WhosWatchingEvent values.
 */
package com.galratec.feature.profiles.ui.whoswatching.components

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.CustomAccessibilityAction
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.customActions
import androidx.compose.ui.semantics.disabled
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.role
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import androidx.compose.ui.unit.dp
import app.pager.lerp
import com.galratec.feature.profiles.ui.components.CreatePersonaButton
import com.galratec.feature.profiles.ui.components.EditButton
import com.galratec.feature.profiles.ui.components.PersonaBadge
import com.galratec.feature.profiles.ui.components.Metadata
import com.galratec.feature.profiles.ui.components.PersonaType
import com.galratec.feature.profiles.ui.components.ProfileAvatar
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import com.dortano.ui.labels.labelByKeyComposable
import kotlinx.coroutines.delay
import responsive.grid.getWindowWidthSizeClass
import responsive.responsiveValue

private val avatarScalePressed: Float
    @Composable get() = responsiveValue(0.9f, 0.95f)

/**
 * Start value of every lerp in this file, used as the smallest scale of an unfocused tile on
 * expanded widths.
 */
private val minimumAvatarScale: Float
    @Composable get() = responsiveValue(0.8f, 1f)

/**
 * isInFocus may be null, which turns off every unfocused check below. scaleAnimation is read only
 * inside graphics and semantics lambdas, never directly in the composable body.
 */
@Composable
fun PersonaView(
    persona: Persona,
    baseScale: Float,
    onEvent: (WhosWatchingEvent) -> Unit,
    isInFocus: State<Boolean>?,
    scaleAnimation: State<Float>,
) {

    // Both composable getters are read once here, so the LaunchedEffect and graphicsLayer lambdas,
    // which are not composable, can use plain values.
    val avatarFocusedScale = minimumAvatarScale
    val avatarPressedScale = avatarScalePressed

    // targetScale is what animatedScale moves toward. isTapped keeps the pressed look after a tap
    // that was too short to show a press.
    var targetScale by remember { mutableFloatStateOf(1f) }
    var isTapped by remember { mutableStateOf(false) }

    // Avatar and Metadata share this source, so pressing either one shrinks both.
    val avatarInteractionSource = remember { MutableInteractionSource() }
    val isPressed by avatarInteractionSource.collectIsPressedAsState()

    // The effect restarts when isPressed or isTapped changes, and reads focus only at launch.
    // Branch order matters: an unfocused tile resets everything, then an active press shrinks,
    // then idle returns to 1f. A released tap keeps the pressed scale for 150 ms, then clears
    // isTapped, which relaunches the effect into the 1f branch.
    LaunchedEffect(isPressed, isTapped) {
        if (isInFocus != null && !isInFocus.value) {
            targetScale = 1f
            isTapped = false
        } else if (isPressed) {
            targetScale = avatarPressedScale
        } else if (!isTapped) {
            targetScale = 1f
        } else {
            targetScale = avatarPressedScale
            delay(150)
            isTapped = false
        }
    }

    // The 150 ms tween matches the hold in the effect, so a tap shrinks for about as long as it is
    // held.
    val animatedScale = animateFloatAsState(targetScale, animationSpec = tween(150))

    // Focus scaling applies only to the Expanded width class; other widths use the press scale
    // alone.
    val isExpandedLayout = getWindowWidthSizeClass() == WindowWidthSizeClass.Expanded

    var personaContainerModifier = Modifier
        .wrapContentSize()
        .personaSemantics(persona, onEvent, isInFocus)
    // Scales the whole column around a point a quarter of the way down. scaleAnimation is read
    // inside the layer block, so the scale updates when the layer is drawn rather than recomposing
    // the tile.
    if (isExpandedLayout) {
        personaContainerModifier = personaContainerModifier.graphicsLayer {
            scaleX = lerp(avatarFocusedScale, 1f, scaleAnimation.value)
            scaleY = lerp(avatarFocusedScale, 1f, scaleAnimation.value)
            transformOrigin = TransformOrigin(0.5f, 0.25f)
        }
    }

    Column(
        modifier = personaContainerModifier,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The tap flag goes down as a getter and a setter lambda, so Avatar reads the current
        // value instead of a copy taken at composition.
        Avatar(
            persona = persona,
            baseScale = baseScale,
            interactionSource = avatarInteractionSource,
            isScaleFactorFocusableEnabled = isInFocus,
            targetScale = animatedScale,
            scale = scaleAnimation,
            isTapped = { isTapped },
            onTapped = { isTapped = true },
            onEvent = onEvent,
        )

        // Failover personas carry a label key instead of a display name
        val displayName = if (persona.isFailover) labelByKeyComposable(persona.name) else persona.name
        // The name row shows only for account holders. Its click mirrors the avatar click: it
        // sends the same event, flagged true when the tile is unfocused on an expanded layout, and
        // then sets isTapped.
        Metadata(
            title = displayName,
            isVisible = persona.isAccountHolder,
            textWidth = baseScale.dp,
            interactionSource = avatarInteractionSource,
            showEditor = persona.canEdit,
            editBlock = {
                EditButton(onClick = { onEvent(WhosWatchingEvent.EditProfile(persona.id)) })
            },
            modifier = Modifier
                .clearAndSetSemantics {
                    // The outer personaSemantics already describes the tile, so the only thing
                    // this row adds is the disabled flag on an unfocused expanded tile.
                    if (isInFocus != null && !isInFocus.value && isExpandedLayout) {
                        disabled()
                    }
                }
                .graphicsLayer {
                    // The name fades with focus: a scaleAnimation of 0 makes it fully transparent
                    // and 1 makes it fully opaque.
                    alpha = scaleAnimation.value
                },
            graphicsBlock = {
                scaleX = if (isExpandedLayout) {
                    // On expanded widths, press and focus combine. For example, with a start of
                    // 0.8, an animated scale of 0.9 and scaleAnimation at 0.5, a standard lerp
                    // gives 0.85.
                    lerp(avatarFocusedScale, animatedScale.value, scaleAnimation.value)
                } else {
                    animatedScale.value
                }
                scaleY = if (isExpandedLayout) {
                    lerp(avatarFocusedScale, animatedScale.value, scaleAnimation.value)
                } else {
                    animatedScale.value
                }
                transformOrigin = TransformOrigin(0.5f, 0f)
            },
            onClick = {
                onEvent(
                    WhosWatchingEvent.AvatarClicked(
                        persona.id,
                        isInFocus != null && !isInFocus.value && isExpandedLayout
                    )
                )
                isTapped = true
            },
        )
    }
}

/**
 * Draws either the profile avatar or the create button, with the same scaling rules. The transform
 * origin is at the bottom edge, while Metadata uses its top edge, so both shrink toward the seam
 * between them.
 */
@Composable
private fun Avatar(
    persona: Persona,
    baseScale: Float,
    interactionSource: MutableInteractionSource,
    isScaleFactorFocusableEnabled: State<Boolean>?,
    targetScale: State<Float>?,
    scale: State<Float>,
    isTapped: () -> Boolean,
    onTapped: () -> Unit,
    onEvent: (WhosWatchingEvent) -> Unit,
) {
    val avatarFocusedScale = minimumAvatarScale
    val isExpandedLayout = getWindowWidthSizeClass() == WindowWidthSizeClass.Expanded

    when (persona) {
        is PersonaUiModel -> {

            // A badge appears only for a PIN-protected or non-Adult persona that has a type. A
            // null type gives None even when the persona is PIN-protected.
            val lockState = when (true) {
                (persona.isPinProtected || persona.type != PersonaType.Adult) -> {
                    persona.type?.let {
                        PersonaBadge.Badge(
                            it, persona.isPinProtected
                        )
                    } ?: PersonaBadge.None
                }
                else -> {
                    PersonaBadge.None
                }
            }

            // A touch click first marks the tap, so the pressed look starts at once, and then
            // sends AvatarClicked with the unfocused-on-expanded flag.
            ProfileAvatar(
                aspectScale = baseScale.dp,
                avatar = persona.avatar,
                onAvatarClick = {
                    onTapped()
                    onEvent(
                        WhosWatchingEvent.AvatarClicked(
                            persona.id,
                            isScaleFactorFocusableEnabled != null && !isScaleFactorFocusableEnabled.value && isExpandedLayout
                        )
                    )
                },
                interactionSource = interactionSource,
                modifier = Modifier.testTag("persona-avatar")
                    .clearAndSetSemantics {
                        // Marks the avatar disabled for accessibility when the tile is unfocused
                        // on an expanded layout.
                        if (isScaleFactorFocusableEnabled != null && !isScaleFactorFocusableEnabled.value && isExpandedLayout) {
                            disabled()
                        }
                    }
                    .graphicsLayer {
                        // When targetScale is null, no scale or origin is set and the avatar draws
                        // at its normal size.
                        if (targetScale != null) {
                            scaleX = if (isExpandedLayout) {
                                lerp(avatarFocusedScale, targetScale.value, scale.value)
                            } else {
                                targetScale.value
                            }
                            scaleY = if (isExpandedLayout) {
                                lerp(avatarFocusedScale, targetScale.value, scale.value)
                            } else {
                                targetScale.value
                            }
                            // The bottom-centre origin keeps the avatar's lower edge fixed while
                            // it scales.
                            transformOrigin = TransformOrigin(0.5f, 1f)
                        }
                    },
                shouldHighlightProfiles = isTapped,
                badgeState = lockState,
                scale = { scale.value.takeIf { isExpandedLayout } ?: 1f }
            )

        }
        is CreateButtonUiModel -> {

            // Same click order and scaling as the avatar, but no semantics are cleared here.
            // CreateProfileClick carries only the unfocused flag.
            CreatePersonaButton(
                interactionSource = interactionSource,
                onClick = {
                    onTapped()
                    onEvent(
                        WhosWatchingEvent.CreateProfileClick(
                            isScaleFactorFocusableEnabled != null && !isScaleFactorFocusableEnabled.value && isExpandedLayout
                        )
                    )
                },
                modifier = Modifier.testTag("create-profile-button")
                    .graphicsLayer {
                        if (targetScale != null) {
                            scaleX = if (isExpandedLayout) {
                                lerp(avatarFocusedScale, targetScale.value, scale.value)
                            } else {
                                targetScale.value
                            }
                            scaleY = if (isExpandedLayout) {
                                lerp(avatarFocusedScale, targetScale.value, scale.value)
                            } else {
                                targetScale.value
                            }
                            transformOrigin = TransformOrigin(0.5f, 1f)
                        }
                    },
                isPressedOverride = isTapped,
            )
        }
    }
}

/**
 * Replaces the tile's child semantics with one spoken description, a click action, an optional
 * edit action, and a disabled flag on unfocused expanded tiles. The label calls are composable, so
 * every text is resolved before the semantics block runs.
 */
@Composable
private fun Modifier.personaSemantics(
    persona: Persona,
    onEvent: (WhosWatchingEvent) -> Unit,
    isScaleFactorFocusableEnabled: State<Boolean>?,
): Modifier {
    val isExpandedLayout = getWindowWidthSizeClass() == WindowWidthSizeClass.Expanded
    return when (persona) {
        is PersonaUiModel -> {
            val forTxt = formattedLabelComposable(LabelStringIds.profileLabel)
            val personaType = when (persona.type) {
                // Only Kid and Teen get a spoken type; any other type, or null, contributes an
                // empty string.
                PersonaType.Kid -> formattedLabelComposable(LabelStringIds.profileBadgeKids)
                PersonaType.Teen -> formattedLabelComposable(LabelStringIds.profileBadgeTeen)
                else -> ""
            }
            val lockedForParentPinText = formattedLabelComposable(LabelStringIds.lockedLabel)
            val lockedItem = if (persona.isPinProtected) lockedForParentPinText else null
            val ariaAccountHolder = ", " + formattedLabelComposable(LabelStringIds.accountHolderLabel)
            val ariaAccountHolderItem = if (persona.isAccountHolder) ariaAccountHolder else null
            // The account-holder suffix begins with ", " and is appended after the formatted
            // description; for other personas it is empty.
            val story: String = ariaAccountHolderItem ?: ""
            // Failover personas carry a label key instead of a display name
            val personaName = if (persona.isFailover) labelByKeyComposable(persona.name) else persona.name
            // Fills the description template's named placeholders. Missing parts, such as an
            // unlocked profile, become empty strings.
            val ariaPersonaAriaStory = formattedLabelComposable(
                LabelStringIds.personaDescriptionLabel,
                "NAME" to personaName,
                "KIDS" to personaType,
                "PROFILE" to forTxt,
                "LOCKED" to (lockedItem ?: "")
            )
            val onClickLabel = formattedLabelComposable(LabelStringIds.selectLabel)
            val sectionName = formattedLabelComposable(LabelStringIds.editProfileLabel, "PROFILE_NAME" to personaName)

            this.clearAndSetSemantics {
                // The accessibility click sends AvatarClicked with the id alone and reports the
                // action as handled.
                onClick(label = onClickLabel) {
                    onEvent(WhosWatchingEvent.AvatarClicked(persona.id))
                    true
                }
                contentDescription = ariaPersonaAriaStory + story
                // The edit action is added only for editable personas, so the list may be empty.
                customActions = buildList<CustomAccessibilityAction> {
                    if (persona.canEdit) {
                        add(
                            CustomAccessibilityAction(sectionName) {
                                onEvent(WhosWatchingEvent.EditProfile(persona.id))
                                true
                            }
                        )
                    }
                }
                // Marks the tile disabled while it is unfocused on an expanded layout.
                if (isScaleFactorFocusableEnabled != null && !isScaleFactorFocusableEnabled.value && isExpandedLayout) {
                    disabled()
                }
            }

        }
        is CreateButtonUiModel -> {
            val txt = formattedLabelComposable(LabelStringIds.createProfileLabel)
            this.clearAndSetSemantics {
                onClick {
                    // The accessibility create action always passes false, whatever the focus
                    // state.
                    onEvent(WhosWatchingEvent.CreateProfileClick(false))
                    true
                }
                contentDescription = txt
                role = Role.Button
                if (isScaleFactorFocusableEnabled != null && !isScaleFactorFocusableEnabled.value && isExpandedLayout) {
                    disabled()
                }
            }
        }
    }
}
