/*
 * Renders the secret screen as a scrolling list of formatted text rows built from the state map,
 * plus an optional refresh button. Tapping a row copies its raw value to the clipboard and shows a
 * toast. Refresh taps go to the view model as events, and each value the view model emits on
 * refreshRequestsFlow relaunches the app through restartApp.
 */
package com.dortano.secretscreen.ui

import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.Clipboard
import androidx.compose.ui.platform.ClipEntry
import androidx.compose.ui.platform.LocalClipboard
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.LineBreak
import androidx.compose.ui.unit.TextUnit
import com.dortano.ui.arch.collectAsState
import com.dortano.ui.design.Theme as AppTheme
import com.dortano.ui.design.components.button.ButtonPrimaryBadge
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import resources.R

@Composable
fun SecretScreen(viewModel: SecretScreenViewModel) {
    // Recomposes whenever the view model publishes a new SecretScreenState.
    val state by viewModel.collectAsState()

    val context = LocalContext.current
    // Keyed on Unit, so collection starts once and lasts while SecretScreen stays in composition;
    // every emission restarts the app.
    LaunchedEffect(Unit) {
        viewModel.refreshRequestsFlow.collect { context.restartApp() }
    }

    SecretScreenContent(
        state = state,
        onEvent = viewModel::emitEvent,
    )
}

@Composable
private fun SecretScreenContent(
    state: SecretScreenState,
    onEvent: (SecretScreenEvent) -> Unit,
) {
    Column(
        modifier = Modifier
            .safeDrawingPadding()
            .fillMaxSize()
            .padding(dimensionResource(R.dimen.space32x))
            .verticalScroll(rememberScrollState()),
    ) {
        // Each key is a string resource id and its value is the format argument: a key whose text
        // is "Id: %s" with value "abc" shows "Id: abc", and tapping it copies "abc".
        state.secretScreenMap.entries.forEach { item ->
            val label = stringResource(item.key, item.value ?: "")
            // A null value becomes an empty string in both the label and the copied text.
            val value = item.value ?: ""

            SecretScreenTextItem(
                modifier = Modifier.padding(bottom = dimensionResource(R.dimen.space32x)),
                text = label,
                copyText = value,
            )
        }

        // The button is shown only when the state allows it, and its click is forwarded as an
        // OnRefresh event.
        if (state.allowedToRefresh) {
            ButtonPrimaryBadge(
                text = stringResource(R.string.secret_label_refresh_button),
                contentDescription = null,
                onClick = { onEvent(SecretScreenEvent.OnRefresh) },
            )
        }
    }
}

@Composable
private fun SecretScreenTextItem(
    text: String,
    copyText: String,
    modifier: Modifier = Modifier,
) {
    val clipboard = LocalClipboard.current
    val context = LocalContext.current
    val scope = rememberCoroutineScope()

    Text(
        text = text,
        modifier = modifier.clickable {
            copyToClipboard(copyText, scope, context, clipboard)
        },
        style = AppTheme.typography.body.copy(
            lineBreak = LineBreak.Simple,
            lineHeight = TextUnit.Unspecified,
        ),
        color = Color.Gray,
    )
}

private fun copyToClipboard(
    copyText: String,
    scope: CoroutineScope,
    context: Context,
    clipboard: Clipboard,
) {
    // The same string serves as both the clip label and its content.
    val clipData = ClipData.newPlainText(copyText, copyText)

    // setClipEntry suspends, so it runs in the composable's scope, and the toast below appears
    // without waiting for it.
    scope.launch {
        clipboard.setClipEntry(
            ClipEntry(clipData),
        )
    }

    Toast.makeText(context, R.string.secret_label_copied_to_clipboard, Toast.LENGTH_SHORT).show()
}

// Relaunches the app's launch activity in a fresh task and ends the current process.
private fun Context.restartApp() {
    val pm = packageManager
    val packageName = packageName
    val mainIntent = pm.getLaunchIntentForPackage(packageName)

    // Without a launcher intent for this package, the function does nothing.
    if (mainIntent != null) {
        // makeRestartActivityTask clears the task and starts the launch activity as its new root.
        val restartIntent = Intent.makeRestartActivityTask(mainIntent.component).apply {
            setPackage(packageName)
        }

        startActivity(restartIntent)
        // The exit follows startActivity so that the restart request reaches the system before
        // this process ends.
        Runtime.getRuntime().exit(0)
    }
}
