package pz

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.dortano.ui.design.Theme

/**
 * A consent prompt (the cast drawer's sports consent dialog): [title] and [body], already
 * resolved labels, over the dialog's own actions in [subContent]. Shown only while [isVisible];
 * a back press or a tap outside calls [onDismissAction].
 */
@Composable
fun ConsentDialog(
    isVisible: Boolean,
    title: String,
    body: String,
    onDismissAction: () -> Unit,
    modifier: Modifier = Modifier,
    subContent: @Composable () -> Unit,
) {
    if (!isVisible) return
    Dialog(onDismissRequest = onDismissAction) {
        Column(
            modifier = modifier
                .background(Theme.colorScheme.elevation.alertDialogContainerColor)
                .padding(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = title,
                color = Theme.colorScheme.text.primary,
                fontFamily = Theme.typography.font,
                textAlign = TextAlign.Center,
            )
            Text(
                text = body,
                modifier = Modifier.padding(top = 16.dp),
                color = Theme.colorScheme.text.primary,
                fontFamily = Theme.typography.font,
                textAlign = TextAlign.Center,
            )
            subContent()
        }
    }
}
