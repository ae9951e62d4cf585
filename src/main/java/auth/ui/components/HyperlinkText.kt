/*
 * Shows a text in which each link phrase found in it is colored, decorated and tagged, and runs
 * that phrase's callback when tapped. The annotated string is built on each composition and passed
 * to Text, whose layout result is kept in state. The tap handler maps the tap offset through that
 * layout to a character position, then to the annotation there, whose phrase is the key into the
 * link map. Taps before the first layout are ignored because the stored layout is still null.
 */
package auth.ui.components

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import com.dortano.ui.design.Theme

@Composable
public fun HyperlinkText(
    modifier: Modifier = Modifier,
    fullText: String,
    hyperLinks: Map<String, () -> Unit>,
    textStyle: TextStyle,
    textDecoration: TextDecoration = TextDecoration.Underline,
) {
    var layoutState by remember { mutableStateOf<TextLayoutResult?>(null) }
    val text = buildAnnotatedString {
        append(fullText)
        hyperLinks.forEach { (linkTxt, _) ->
            if (fullText.contains(linkTxt)) {
                // Only the first occurrence is marked: in "Terms or Terms", the phrase "Terms"
                // gets the range 0 to 5 and the second copy stays plain.
                val startIndex = fullText.indexOf(linkTxt)
                val endIndex = startIndex + linkTxt.length
                addStyle(
                    style = SpanStyle(
                        color = Theme.colorScheme.hyperlink.primary,
                        fontSize = textStyle.fontSize,
                        fontWeight = textStyle.fontWeight,
                        textDecoration = textDecoration,
                    ),
                    start = startIndex,
                    end = endIndex,
                )
                // The annotation holds the phrase itself, so the tap handler can use it directly
                // as a key into the link map.
                addStringAnnotation(
                    tag = URL_TAG,
                    annotation = linkTxt,
                    start = startIndex,
                    end = endIndex,
                )
                // Keeps the whole text at the style's font size
                addStyle(
                    style = SpanStyle(fontSize = textStyle.fontSize),
                    start = 0,
                    end = fullText.length,
                )
            }
        }
    }
    // Keying on the text and links restarts the gesture detector whenever either changes, so the
    // handler always reads the current text and links.
    val pointerInput = text to hyperLinks
    Text(
        text = text,
        modifier = modifier.pointerInput(pointerInput) {
            detectTapGestures(
                onTap = { offset ->

                    layoutState?.let {
                        val position = it.getOffsetForPosition(offset)

                        // Where marked phrases overlap, only the first annotation at that position
                        // is used.
                        val annotation = text.getStringAnnotations(position, position).firstOrNull()
                        if (annotation?.tag == URL_TAG) {
                            hyperLinks[annotation.item]?.invoke()
                        }
                    }
                },
            )
        },
        style = textStyle,
        onTextLayout = { layoutState = it },
    )
}

private const val URL_TAG = "URL"
