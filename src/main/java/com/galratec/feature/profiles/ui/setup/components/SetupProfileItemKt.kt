/*
 * Renders one entry of a profile setup list, either an existing persona or a create tile, and
 * animates its scale on press and focus. SetupProfileItem owns the press state: a
 * MutableInteractionSource fed by the handleItemClick pointer modifier, and an isTapped flag that
 * a LaunchedEffect holds for 150 ms so that short taps still show the pressed scale. That state is
 * passed down to PersonaItem or CreatePersonaItem, whose child components read it through the
 * interaction source and the isTapped lambda. On compact width, scaleAnimation also shrinks the
 * item towards minimumItemScale, and for every item it drives the title's alpha.
 */
package com.galratec.feature.profiles.ui.setup.components

import androidx.compose.animation.ExperimentalSharedTransitionApi
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.invisibleToUser
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.util.lerp
import com.galratec.feature.profiles.ui.components.CreatePersonaButton
import com.galratec.feature.profiles.ui.components.PersonaBadge
import com.galratec.feature.profiles.ui.components.Metadata as PersonaItemLabel
import com.galratec.feature.profiles.ui.components.PersonaItemTitle
import com.galratec.feature.profiles.ui.components.PersonaType
import com.galratec.feature.profiles.ui.components.ProfileAvatar
import com.galratec.feature.profiles.ui.components.editButtonSize
import com.galratec.feature.profiles.ui.components.maxMetadataHeight as titleHeight
import com.galratec.feature.profiles.ui.setup.model.SetupProfileItemUiModel
import com.dortano.ui.design.Theme
import com.dortano.ui.labels.labelByKeyComposable
import drawableres.DrawableResourceIds
import kotlinx.coroutines.delay
import melvovex.SharedElementTransitionScope
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass as WidthClass
import adaptive.adaptiveValue
import windowsize.currentWindowSize as windowWidthClass

/**
 * Target scale while the item is pressed or just tapped; adaptiveValue chooses between the two
 * values.
 */
private val pressedItemScale: Float
    @Composable get() = adaptiveValue(0.9f, 0.95f)

/**
 * Lower end of the compact-width scaleAnimation interpolation; the value 1.0f would mean no
 * shrinking.
 */
private val minimumItemScale: Float
    @Composable get() = adaptiveValue(0.8f, 1.0f)

private val maximumItemScale: Float
    @Composable get() = 1.0f

@Composable
fun SetupProfileItem(
    item: SetupProfileItemUiModel,
    scale: Dp,
    onCreateProfileClick: (Boolean) -> Unit,
    onEditProfileClick: (SetupProfileItemUiModel.Persona, Boolean) -> Unit,
    isInFocus: State<Boolean>?,
    scaleAnimation: State<Float>,
    modifier: Modifier = Modifier,
) {
    // The composable getters are read once here so that the LaunchedEffect and graphicsLayer
    // lambdas, which are not composable, can use plain values.
    val pressedItemScale = pressedItemScale
    val minimumItemScale = minimumItemScale
    val maximumItemScale = maximumItemScale
    var targetScale by remember { mutableFloatStateOf(maximumItemScale) }
    var isTapped by remember { mutableStateOf(false) }
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()

    // The effect restarts whenever isPressed or isTapped changes, which cancels any pending delay.
    // For example, a tap sets isTapped after Release makes isPressed false, so the else branch
    // holds pressedItemScale for 150 ms, then clears isTapped, and the rerun falls into the
    // !isTapped branch and restores full size.
    LaunchedEffect(isPressed, isTapped) {
        // A null isInFocus means focus is ignored. An item that is known to be unfocused goes back
        // to full size and drops any pending tap.
        if (isInFocus != null && !isInFocus.value) {
            targetScale = maximumItemScale
            isTapped = false
        } else if (isPressed) {
            targetScale = pressedItemScale
        } else if (!isTapped) {
            targetScale = maximumItemScale
        } else {
            // Keep the pressed scale briefly so a quick tap is still visible.
            targetScale = pressedItemScale
            delay(150L)
            // Changing this key relaunches the effect. If a new press arrives during the delay,
            // the effect restarts first and this line never runs.
            isTapped = false
        }
    }

    // The 150 ms tween matches the tap hold, so a quick tap reaches the pressed scale just as the
    // hold ends.
    val animatedScale by animateFloatAsState(targetScale, tween(150))
    val isCompact = windowWidthClass() == WidthClass.Compact
    // The click lambdas are captured by pointerInput, whose only key is a constant, so they are
    // not replaced on recomposition. These updated states let those lambdas read the latest item
    // and compact flag.
    val currentItem by rememberUpdatedState(item)
    val currentIsCompact by rememberUpdatedState(isCompact)
    var itemModifier = modifier.width(scale)
    if (isCompact) {
        // Outer layer, compact width only: focus scale around the horizontal centre, a quarter of
        // the way down. With a minimum of 0.8 and scaleAnimation at 0.5 it gives 0.9.
        itemModifier = itemModifier.graphicsLayer {
            val itemScale = lerp(minimumItemScale, maximumItemScale, scaleAnimation.value)
            scaleX = itemScale
            scaleY = itemScale
            transformOrigin = TransformOrigin(0.5f, 0.25f)
        }
    }
    // Inner layer for the press scale, anchored at bottom centre, and it multiplies with the outer
    // layer. On compact width, with scaleAnimation at 0.5, a minimum of 0.8 and an animatedScale
    // of 0.9, it gives 0.85, for a total of 0.9 × 0.85 = 0.765.
    Box(
        modifier = itemModifier.graphicsLayer {
            val itemScale = when (isCompact) {
                true -> lerp(minimumItemScale, animatedScale, scaleAnimation.value)
                false -> animatedScale
            }
            scaleX = itemScale
            scaleY = itemScale
            transformOrigin = TransformOrigin(0.5f, 1.0f)
        },
    ) {
        when (item) {
            is SetupProfileItemUiModel.Persona -> PersonaItem(
                persona = item,
                scale = scale,
                isInFocus = isInFocus,
                scaleAnimation = scaleAnimation,
                interactionSource = interactionSource,
                isTapped = { isTapped },
                modifier = Modifier
                    .fillMaxWidth()
                    .handleItemClick(interactionSource) {
                        isTapped = true
                        // The flag is true only on compact width when isInFocus exists and is
                        // false. If the latest item is no longer a Persona, the item from first
                        // composition is used instead.
                        onEditProfileClick(
                            currentItem as? SetupProfileItemUiModel.Persona ?: item,
                            isInFocus != null && !isInFocus.value && currentIsCompact,
                        )
                    },
            )

            is SetupProfileItemUiModel.Create -> CreatePersonaItem(
                item = item,
                scale = scale,
                scaleAnimation = scaleAnimation,
                interactionSource = interactionSource,
                isTapped = { isTapped },
                modifier = Modifier
                    .fillMaxWidth()
                    .handleItemClick(interactionSource) {
                        isTapped = true
                        // Same flag rule as the persona branch.
                        onCreateProfileClick(isInFocus != null && !isInFocus.value && currentIsCompact)
                    },
            )
        }
    }
}

@Composable
private fun CreatePersonaItem(
    item: SetupProfileItemUiModel.Create,
    scale: Dp,
    scaleAnimation: State<Float>,
    interactionSource: MutableInteractionSource,
    isTapped: () -> Boolean,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The button's own click is a no-op because handleItemClick on the column handles clicks.
        // isTapped is passed as the pressed override, so the button looks pressed during the 150
        // ms hold.
        CreatePersonaButton(interactionSource, {}, isPressedOverride = isTapped)
        // The title fades with scaleAnimation at every width, not only on compact width.
        PersonaItemTitle(
            item.name,
            Modifier
                .height(titleHeight(scale))
                .graphicsLayer { alpha = scaleAnimation.value },
        )
    }
}

@OptIn(ExperimentalSharedTransitionApi::class, ExperimentalComposeUiApi::class)
@Composable
private fun PersonaItem(
    persona: SetupProfileItemUiModel.Persona,
    scale: Dp,
    isInFocus: State<Boolean>?,
    scaleAnimation: State<Float>,
    interactionSource: MutableInteractionSource,
    isTapped: () -> Boolean,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        val isCompact = windowWidthClass() == WidthClass.Compact
        // The receiver can be null, so the shared-bounds modifier is attached only when a scope
        // exists.
        SharedElementTransitionScope {
            val avatar = persona.avatar
            val badge = personaBadge(persona.isPinProtected, persona.type)
            var avatarModifier: Modifier = Modifier.testTag("persona-avatar")
            // Shared bounds apply only while the item is focused. The key is the avatar's image
            // URL, or its id when the URL is null.
            if (isInFocus != null && isInFocus.value && this != null) {
                avatarModifier = avatarModifier.sharedBounds(
                    rememberSharedContentState(persona.avatar.imageUrl ?: persona.avatar.id),
                    requireAnimatedVisibilityScope(),
                )
            }
            // The avatar receives scaleAnimation only on compact width and 0f otherwise; its click
            // handler is a no-op.
            ProfileAvatar(
                avatar,
                scale,
                {},
                interactionSource,
                avatarModifier.clearAndSetSemantics {
                    // clearAndSetSemantics always replaces the avatar's own semantics. On compact
                    // width, an unfocused item is also hidden from accessibility services.
                    if (isInFocus != null && !isInFocus.value && isCompact) {
                        invisibleToUser()
                    }
                },
                isTapped,
                { scaleAnimation.value.takeIf { isCompact } ?: 0f },
                badge,
            )
        }
        // For failover personas, the name is a label key resolved by labelByKeyComposable; for all
        // others it is shown as is.
        val label = if (persona.isFailover) {
            labelByKeyComposable(persona.name)
        } else {
            persona.name
        }
        PersonaItemLabel(
            label,
            persona.isAccountHolder,
            scale,
            interactionSource,
            true,
            {
                val isPressed by interactionSource.collectIsPressedAsState()
                // On non-compact width the default colours apply unless the item is pressed or
                // tapped. On compact width the tap colours are always used. Either change is
                // animated.
                val (tint, container) = if (!isCompact && !isPressed && !isTapped()) {
                    Color.Unspecified to Theme.colorScheme.button.containerColor
                } else {
                    Theme.colorScheme.button.tapAnimationContentColor to Theme.colorScheme.button.tapAnimationContainerColor
                }
                val tintColor by animateColorAsState(tint)
                val containerColor by animateColorAsState(container)
                // The empty onClick is deliberate: taps reach the column's handleItemClick.
                IconButton(
                    onClick = {},
                    modifier = Modifier
                        .size(editButtonSize)
                        .testTag("edit-button"),
                    colors = IconButtonDefaults.iconButtonColors(containerColor = containerColor),
                ) {
                    Icon(
                        painterResource(DrawableResourceIds.editIcon),
                        contentDescription = null,
                        tint = tintColor,
                    )
                }
            },
            Modifier
                .clearAndSetSemantics {
                    // The label follows the same semantics rule as the avatar.
                    if (isInFocus != null && !isInFocus.value && isCompact) {
                        invisibleToUser()
                    }
                }
                .graphicsLayer { alpha = scaleAnimation.value },
        )
    }
}

// Adults without a PIN get no badge.
private fun personaBadge(isPinProtected: Boolean, personaType: PersonaType?): PersonaBadge {
    // An Adult without a PIN gets None and an Adult with a PIN gets Badge(Adult, true). Any other
    // non-null type gets a badge either way. A null type gives None even when a PIN is set.
    if (personaType != null && (isPinProtected || personaType != PersonaType.Adult)) {
        return PersonaBadge.Badge(personaType, isPinProtected)
    }
    return PersonaBadge.None
}

// Reports press, release and cancel to the interaction source and calls onClick on release.
private fun Modifier.handleItemClick(
    interactionSource: MutableInteractionSource,
    onClick: () -> Unit,
): Modifier = pointerInput(PointerEventPass.Initial) {
    // The loop runs once for each gesture, from the first down to up or cancel.
    awaitEachGesture {
        // The Initial pass lets this parent see the down before its children do, and consuming it
        // marks the down as consumed for them.
        val down = awaitFirstDown(pass = PointerEventPass.Initial)
        down.consume()
        val press = PressInteraction.Press(down.position)
        interactionSource.tryEmit(press)
        // Returns null when the gesture is cancelled, for example if the pointer leaves the bounds
        // or another handler consumes the up.
        val up = waitForUpOrCancellation(PointerEventPass.Initial)
        if (up == null) {
            interactionSource.tryEmit(PressInteraction.Cancel(press))
        } else {
            interactionSource.tryEmit(PressInteraction.Release(press))
            // onClick runs after Release is emitted, so isPressed drops while isTapped becomes
            // true, and the effect settles in its hold branch.
            onClick()
        }
    }
}
