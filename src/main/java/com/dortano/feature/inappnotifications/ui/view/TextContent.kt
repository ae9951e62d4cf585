/*
 * Draws an optional title above a message in a horizontally centered column, both using the
 * caller's text color and alignment. The message goes through rememberParsedStyle with an HTML
 * styler and a URL regex styler. The result is annotated text whose link taps reach a callback,
 * which opens only URL annotations through context.openLink. The message style depends on whether
 * the title is shown: bodyM under a title, titleS when it stands alone.
 */
package com.dortano.feature.inappnotifications.ui.view

import android.net.Uri

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.dortano.core.common.extensions.isNotNullOrBlank
import com.dortano.ui.core.compose.text.TextStyler
import com.dortano.ui.core.compose.text.rememberParsedStyle
import com.dortano.ui.core.util.extensions.openLink
import com.dortano.ui.design.Theme

@Composable
internal fun TextContent(
    title: String?,
    message: String,
    textColor: Color,
    textAlignment: TextAlign,
    modifier: Modifier = Modifier
) {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = modifier
    ) {
        // The heading, with its 8dp gap, is emitted only when isNotNullOrBlank holds for title.
        // That check also lets title pass as a non-null String.
        if (title.isNotNullOrBlank()) {
            Text(
                text = title,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 8.dp),
                color = textColor,
                textAlign = textAlignment,
                overflow = TextOverflow.Ellipsis,
                maxLines = 3,
                style = Theme.typography.headingS
            )
        }

        // The context is read here during composition because the tap callback runs later, outside
        // composition, where LocalContext.current cannot be read.
        val context = LocalContext.current
        // The stylers are passed in order, HTML first, then URL matching. The lambda receives
        // whichever link annotation was tapped.
        val annotatedText by rememberParsedStyle(message,
            arrayOf(
                TextStyler.HtmlStyler,
                TextStyler.RegexStyler.Url
            )
        ) { linkAnnotation ->
            // Only URL links are opened; other link types are ignored
            if (linkAnnotation is LinkAnnotation.Url) {
                // The annotation's URL string is turned into a Uri before it is handed to
                // openLink.
                context.openLink(
                    Uri.parse(linkAnnotation.url)
                )
            }
        }

        // The message is capped at 5 ellipsized lines, against 3 for the title. The tag
        // txt_message lets UI tests find this Text.
        Text(
            text = annotatedText,
            modifier = Modifier
                .fillMaxWidth()
                .testTag("txt_message"),
            color = textColor,
            textAlign = textAlignment,
            overflow = TextOverflow.Ellipsis,
            maxLines = 5,
            style = if (title.isNotNullOrBlank()) {
                Theme.typography.bodyM
            } else {
                Theme.typography.titleS
            }
        )
    }
}
