/*
 * Shows a horizontal row of age choices for a profile: three options (Adult, Teen, Kid) when
 * showTeenOption is true, otherwise two (Adult, Kid). The row keeps no state of its own. An option
 * is highlighted only when it equals the personaType passed in, and a click hands that option's
 * PersonaType to onPersonaTypeSelect. Each option gets a staggered slide-and-fade entrance, using
 * its position in the row as the index and the number of options shown as the count.
 */
package app.profiles.age

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.animation2.slideAndFadeInSequence
import melvovex.SharedElementTransitionScope
import melvovex.requireAnimatedScope
import com.galratec.feature.profiles.ui.components.PersonaType
import com.galratec.feature.profiles.ui.components.ProfileTextOption
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable

/**
 * A null personaType matches no option, so no option is shown as selected.
 */
@Composable
fun AgeSelectorOptions(
    personaType: PersonaType?,
    showTeenOption: Boolean,
    onPersonaTypeSelect: (PersonaType) -> Unit,
    modifier: Modifier = Modifier,
) {
    // This count must equal the number of options actually emitted so the stagger spans exactly
    // them, e.g. with teen hidden the options use indices 0 and 1 of 2.
    val optionCount = if (showTeenOption) 3 else 2
    // Each option passes a reference to requireAnimatedScope on this scope instead of a resolved
    // value, leaving the call to slideAndFadeInSequence.
    SharedElementTransitionScope {
        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The three-option branch uses the plain adult and kid labels, while the else branch
            // uses the NoTeen label variants for the same persona types.
            if (showTeenOption) {
                ProfileTextOption(
                    text = LabelStringIds.profilesAgeAdult.formattedLabelComposable(),
                    isSelected = personaType == PersonaType.Adult,
                    onClick = { onPersonaTypeSelect(PersonaType.Adult) },
                    modifier = Modifier.slideAndFadeInSequence(
                        index = 0,
                        count = optionCount,
                        animatedVisibilityScope = this@SharedElementTransitionScope::requireAnimatedScope,
                    ),
                )

                ProfileTextOption(
                    text = LabelStringIds.profilesAgeTeen.formattedLabelComposable(),
                    isSelected = personaType == PersonaType.Teen,
                    onClick = { onPersonaTypeSelect(PersonaType.Teen) },
                    modifier = Modifier.slideAndFadeInSequence(
                        index = 1,
                        count = optionCount,
                        animatedVisibilityScope = this@SharedElementTransitionScope::requireAnimatedScope,
                    ),
                )

                // Kid is last here at index 2, but at index 1 in the two-option branch.
                ProfileTextOption(
                    text = LabelStringIds.profilesAgeKid.formattedLabelComposable(),
                    isSelected = personaType == PersonaType.Kid,
                    onClick = { onPersonaTypeSelect(PersonaType.Kid) },
                    modifier = Modifier.slideAndFadeInSequence(
                        index = 2,
                        count = optionCount,
                        animatedVisibilityScope = this@SharedElementTransitionScope::requireAnimatedScope,
                    ),
                )
            } else {
                ProfileTextOption(
                    text = LabelStringIds.profilesAgeAdultNoTeen.formattedLabelComposable(),
                    isSelected = personaType == PersonaType.Adult,
                    onClick = { onPersonaTypeSelect(PersonaType.Adult) },
                    modifier = Modifier.slideAndFadeInSequence(
                        index = 0,
                        count = optionCount,
                        animatedVisibilityScope = this@SharedElementTransitionScope::requireAnimatedScope,
                    ),
                )

                ProfileTextOption(
                    text = LabelStringIds.profilesAgeKidNoTeen.formattedLabelComposable(),
                    isSelected = personaType == PersonaType.Kid,
                    onClick = { onPersonaTypeSelect(PersonaType.Kid) },
                    modifier = Modifier.slideAndFadeInSequence(
                        index = 1,
                        count = optionCount,
                        animatedVisibilityScope = this@SharedElementTransitionScope::requireAnimatedScope,
                    ),
                )
            }
        }
    }
}
