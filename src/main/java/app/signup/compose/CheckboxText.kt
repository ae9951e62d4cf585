/*
 * Shows a full-width row with a Material checkbox, an 8 dp gap and content from the caller. A tap
 * flips the local checked value and reports it, with the consent's target, to onCheckBoxCheck. The
 * box shows element, so its look changes only when the caller recomposes with a new value.
 */
package app.signup.compose

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dortano.feature.auth.ui.signup.ConsentCheckbox
import androidx.compose.material3.Checkbox

@Composable
fun CheckboxText(
    consentElement: ConsentCheckbox,
    element: Boolean,
    onCheckBoxCheck: (String, Boolean) -> Unit,
    content: @Composable () -> Unit = {},
) {
    // Plain local copy, not remembered: it starts again from [element] on every recomposition
    var storedChecked = element
    Row(modifier = Modifier.fillMaxWidth()) {
        Checkbox(
            checked = storedChecked,
            onCheckedChange = {
                storedChecked = !storedChecked
                onCheckBoxCheck(consentElement.target, storedChecked)
            },
        )
        Spacer(modifier = Modifier.width(8.dp))
        // Drawn after the spacer; the default draws nothing.
        content()
    }
}
