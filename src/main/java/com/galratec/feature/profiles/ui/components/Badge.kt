/*
 * Renders a small pill-shaped badge for a profile, combining an optional padlock icon with a Kids
 * or Teen label. The label is resolved first, and it decides together with the lock flag whether
 * anything is drawn at all.
 */
package com.galratec.feature.profiles.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.dortano.core.common.extensions.isNotNullOrBlank
import com.dortano.ui.design.Theme
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.labelByIdComposable
import drawableres.DrawableResourceIds

@Composable
fun Badge(
    badge: PersonaBadge.Badge,
    modifier: Modifier = Modifier,
) {
    // Only Kid and Teen map to a label; every other persona type yields null, so it can show only
    // through the lock.
    val text = when (badge.personaType) {
        PersonaType.Kid -> labelByIdComposable(LabelStringIds.profileBadgeKids)
        PersonaType.Teen -> labelByIdComposable(LabelStringIds.profileBadgeTeen)
        else -> null
    }

    val shouldShow = text != null || badge.showLock
    // With no label and no lock nothing is emitted, e.g. any other persona type with showLock
    // false draws no empty pill.
    if (!shouldShow) return

    Row(
        modifier = modifier
            .background(
                color = Color.White,
                shape = CircleShape,
            )
            .border(
                width = 1.dp,
                color = Color.Black.copy(alpha = 0.3f),
                shape = CircleShape,
            )
            .padding(horizontal = 8.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (badge.showLock) {
            Icon(
                painter = painterResource(DrawableResourceIds.actionLockLock),
                tint = Theme.colorScheme.content.onSurface,
                contentDescription = null,
                modifier = Modifier
                    .size(14.dp)
                    .testTag("badge-lock-icon"),
            )

            // The 4dp gap is added only when visible text follows the icon, so a lock-only badge
            // stays tight around the 14dp icon.
            if (text.isNotNullOrBlank()) {
                Spacer(Modifier.width(4.dp))
            }
        }

        // Text is emitted even for a lock-only badge, as an empty string from orEmpty, so the
        // badge-text tag is present whenever the badge shows.
        Text(
            text = text.orEmpty(),
            style = Theme.typography.labelSmall.copy(fontWeight = FontWeight.Bold),
            color = Theme.colorScheme.content.onSurface,
            modifier = Modifier.testTag("badge-text"),
        )
    }
}
