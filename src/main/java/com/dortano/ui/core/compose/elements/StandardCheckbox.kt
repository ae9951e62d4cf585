/*
 * Draws a checkbox as a plain image, choosing the checked or unchecked drawable from `checked`.
 * The caller owns the state: a tap only reports the new value through `onCheckedChange`, and the
 * image changes when the caller passes a new `checked`.
 */
package com.dortano.ui.core.compose.elements

import androidx.compose.foundation.Image
import androidx.compose.foundation.selection.toggleable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import com.dortano.ui.core.DrawableIds

@Composable
fun StandardCheckbox(
    checked: Boolean,
    modifier: Modifier = Modifier,
    onCheckedChange: ((Boolean) -> Unit)? = null,
) {
    // With no listener the image has no description and no semantics, so accessibility services
    // see it only when the toggleable modifier is added.
    Image(
        painter = painterResource(
            if (checked) DrawableIds.checkboxChecked else DrawableIds.checkboxUnchecked,
        ),
        modifier = modifier
            .let { checkboxModifier ->
                // Only clickable when a change listener is given
                onCheckedChange
                    ?.let {
                        // Keying `remember` on the listener keeps one lambda across recompositions
                        // until a different listener instance is passed.
                        checkboxModifier.toggleable(
                            value = checked,
                            role = Role.Checkbox,
                            onValueChange = remember(onCheckedChange) {
                                { onCheckedChange(it) }
                            },
                        )
                    }
                    ?: checkboxModifier
            },
        contentDescription = null,
    )
}
