/*
 * Renders a centered player error dialog with an optional title, a subtitle whose HTML and URLs
 * are styled and clickable, and a row of buttons described by DialogButtons. PlayerErrorDialog
 * chooses the container. In inspection mode it places Content centered in a full-size Box.
 * Otherwise it places Content inside BasicAlertDialog with the caller's dismiss callback and
 * properties. Content picks its surface color from the SDK level and system dark mode, lays out
 * title, subtitle and buttons in a padded column, and sends each button click back through
 * DialogButtons.onClick. buildErrorDialogConfig applies a caller's lambda to a new
 * DialogButtons.Builder and returns what it builds.
 */
package com.dortano.player.ui

import android.net.Uri
import android.os.Build
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialogDefaults
import androidx.compose.material3.BasicAlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.dynamicDarkColorScheme
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import com.dortano.ui.core.compose.text.TextStyler
import com.dortano.ui.core.compose.text.rememberParsedStyle
import com.dortano.ui.core.util.extensions.openLink
import com.dortano.ui.design.Theme
import com.dortano.ui.labels.labelByIdComposable

@Composable
private fun Content(
    title: String?,
    subtitle: String,
    buttons: DialogButtons,
    modifier: Modifier = Modifier,
) {
    // On API 31 (Build.VERSION_CODES.S) and above, the surface color is surfaceContainerHigh from
    // the wallpaper-based dynamic scheme, picked by system dark mode. Older versions use the
    // design theme's neutral container.
    val colorScheme = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        if (isSystemInDarkTheme()) {
            dynamicDarkColorScheme(LocalContext.current).surfaceContainerHigh
        } else {
            dynamicLightColorScheme(LocalContext.current).surfaceContainerHigh
        }
    } else {
        if (isSystemInDarkTheme()) {
            Theme.colorScheme.neutral.container
        } else {
            Theme.colorScheme.neutral.container
        }
    }
    // The context is captured during composition so the link-click lambda below can still open
    // URLs when it runs later.
    val context = LocalContext.current
    Surface(
        modifier = modifier
            .wrapContentWidth()
            .wrapContentHeight(),
        shape = RoundedCornerShape(12.dp),
        color = colorScheme,
        tonalElevation = AlertDialogDefaults.TonalElevation,
    ) {
        Column(
            modifier = Modifier.padding(16.dp),
        ) {
            val textColor =
                if (isSystemInDarkTheme()) {
                    Theme.colorScheme.neutral.content
                } else {
                    Theme.colorScheme.neutral.content
                }
            // A null title draws no text, but the 12dp spacer below is still added, so the
            // subtitle keeps the same gap from the top padding.
            title?.let {
                Text(
                    text = it,
                    modifier = Modifier.fillMaxWidth(),
                    color = textColor,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = Theme.typography.title,
                )
            }
            Spacer(Modifier.height(12.dp))
            // The subtitle goes through the HTML styler and the URL regex styler. The result is
            // read through a property delegate, so the Text below shows the current styled value.
            val styledSubtitle by rememberParsedStyle(
                subtitle,
                arrayOf(TextStyler.HtmlStyler, TextStyler.RegexStyler.Url),
                onLinkClick = { link ->
                    if (link is LinkAnnotation.Url) {
                        // Only URL annotations are opened here; any other link annotation kind is
                        // ignored.
                        context.openLink(Uri.parse(link.url))
                    }
                },
            )
            Text(
                text = styledSubtitle,
                modifier = Modifier.fillMaxWidth(),
                color = textColor,
                textAlign = TextAlign.Center,
                style = Theme.typography.body,
            )
            Spacer(Modifier.height(24.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Every button gets weight 1f, so the row splits its width equally; with three
                // buttons, each takes a third.
                buttons.buttons.forEach { button ->
                    TextButton(
                        onClick = {
                            buttons.onClick(button)
                        },
                        modifier = Modifier.weight(1f),
                    ) {
                        // The visible text is resolved from the button's label key during
                        // composition, not passed in as a string.
                        val buttonText = labelByIdComposable(button.labelKey)
                        Text(
                            text = buttonText,
                            modifier = Modifier.align(Alignment.CenterVertically),
                            color = textColor,
                            style = Theme.typography.button,
                        )
                    }
                }
            }
        }
    }
}

/**
 * DialogButtons serves as both the list of buttons and their click handler. The properties
 * argument and onDismissRequest are used only in the dialog branch.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PlayerErrorDialog(
    title: String?,
    subtitle: String,
    properties: DialogProperties,
    onDismissRequest: () -> Unit,
    buttonClickListener: DialogButtons,
    modifier: Modifier = Modifier,
) {
    // In inspection mode the content is drawn in place instead of inside a dialog window.
    if (LocalInspectionMode.current) {
        // In this branch, properties and onDismissRequest are not used, and the caller's modifier
        // sizes the Box instead of a dialog.
        Box(
            modifier = modifier.fillMaxSize(),
        ) {
            Content(
                title,
                subtitle,
                buttonClickListener,
                Modifier.align(Alignment.Center),
            )
        }
    } else {
        // The caller's modifier is applied to the dialog, while Content keeps its default
        // Modifier.
        BasicAlertDialog(
            onDismissRequest = onDismissRequest,
            modifier = modifier,
            properties = properties,
            content = {
                Content(
                    title,
                    subtitle,
                    buttonClickListener,
                )
            },
        )
    }
}

// Builder
fun buildErrorDialogConfig(
    builder: DialogButtons.Builder.() -> Unit,
): DialogButtons {
    // A new Builder is created on every call, and the lambda configures it before build() runs.
    val builderInstance = DialogButtons.Builder()
    builderInstance.builder()
    return builderInstance.build()
}
