/*
 * Shows a list of Persona tiles through AvatarList and turns its index-based callbacks into
 * WhosWatchingEvent values keyed by persona id. The caller supplies the focused index and draws
 * each tile through itemContent.
 */
package com.galratec.feature.profiles.ui.whoswatching.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import com.galratec.feature.profiles.ui.components.AvatarList

@Composable
fun WhosWatchingAvatarList(
    personas: List<Persona>,
    index: Int,
    avatarColors: Map<Int, Color>,
    onEvent: (WhosWatchingEvent) -> Unit,
    modifier: Modifier = Modifier,
    focusColor: Color? = null,
    onFocusColorChange: (Color) -> Unit = {},
    itemContent: @Composable (item: Persona, itemWidth: Dp, isInFocus: State<Boolean>?, scaleAnimation: State<Float>) -> Unit,
) {
    // Every AvatarList index reads personas directly, so the item count of personas.size keeps
    // lookups in range, and each lambda's index parameter shadows the focused index.
    AvatarList(
        itemsCount = personas.size,
        itemKey = { index -> personas[index].id },
        focusedItem = index,
        avatarColors = avatarColors,
        modifier = modifier,
        initialColor = focusColor,
        onFocusedItem = { index ->
            onEvent(
                WhosWatchingEvent.FocusedPersona(personaId = personas[index].id),
            )
        },
        onItemsRendered = {
            onEvent(WhosWatchingEvent.OnPersonasRendered)
        },
        onColor = onFocusColorChange,
        false,
    ) { item ->
        itemContent(personas[item.index], item.width, item.isInFocus, item.scaleAnimation)
    }
}
