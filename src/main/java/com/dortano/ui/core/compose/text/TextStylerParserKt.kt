package com.dortano.ui.core.compose.text

import android.graphics.Typeface
import android.net.Uri
import android.text.style.CharacterStyle
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.URLSpan
import android.text.style.UnderlineSpan
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.core.text.HtmlCompat
import com.dortano.ui.design.Theme
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Composable
fun rememberParsedStyle(
    text: String,
    textStylePriority: Array<TextStyler>,
    onLinkClick: (link: LinkAnnotation) -> Unit
): State<AnnotatedString> {
    val hyperLinkColor = Theme.colorScheme.hyperlink.primary
    val hyperLinkHoverColor = Theme.colorScheme.hyperlink.primary
    // In inspection mode (previews) the text is parsed synchronously
    return if (LocalInspectionMode.current) {
        // remember has no keys here, so in previews the first parse is kept even if the inputs
        // later change.
        remember {
            mutableStateOf(
                value = buildParsedStyle(
                    textStylePriority,
                    text,
                    hyperLinkColor,
                    hyperLinkHoverColor,
                    onLinkClick
                )
            )
        }
    } else {
        // The unstyled text is shown at once, then replaced when parsing finishes off the main
        // thread; parsing restarts when text, onLinkClick, link colours or styler priorities change.
        produceState(
            initialValue = AnnotatedString(text),
            text, onLinkClick, hyperLinkColor, hyperLinkHoverColor, textStylePriority.toList()
        ) {
            // The Default dispatcher keeps HTML and regex parsing off the main thread. The
            // priority key is passed as toList() so that the array is compared by its contents,
            // not by identity.
            value = withContext(Dispatchers.Default) {
                buildParsedStyle(
                    textStylePriority,
                    text,
                    hyperLinkColor,
                    hyperLinkHoverColor,
                    onLinkClick
                )
            }
        }
    }
}

private fun buildParsedStyle(
    textStylePriority: Array<TextStyler>,
    text: String,
    hyperLinkColor: Color,
    hyperLinkHoverColor: Color,
    onLinkClick: (link: LinkAnnotation) -> Unit
) =
    buildAnnotatedString {
        // HTML is parsed only when HtmlStyler is requested and the text has both '<' and '>'. For
        // example, "a < b" skips parsing. html then stays null, and the HtmlStyler branch below
        // adds nothing.
        val html = if (
            textStylePriority.contains(TextStyler.HtmlStyler) &&
            text.contains('<') && text.contains('>')
        ) {
            HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_COMPACT)
        } else {
            null
        }
        // The text is appended once, and every styler adds spans by offsets into exactly this
        // string.
        append(html?.toString() ?: text)
        // Stylers run from last to first, so the first entry in the priority array adds its spans
        // last. Where SpanStyles overlap on the same attribute, the one added later wins.
        textStylePriority.reversed().forEach { styler ->
            when (styler) {
                TextStyler.HtmlStyler -> {
                    // Asking for CharacterStyle collects every character-level span in the parsed
                    // Spanned. Their start and end offsets index the HTML-stripped text appended
                    // above.
                    html?.getSpans(0, html.length, CharacterStyle::class.java)?.forEach { span ->
                        val start = html.getSpanStart(span)
                        val end = html.getSpanEnd(span)
                        when (span) {
                            is StyleSpan -> {
                                // Only plain BOLD or ITALIC map to a style. BOLD_ITALIC and any
                                // other value fall to null and add nothing.
                                when (span.style) {
                                    Typeface.BOLD -> SpanStyle(fontWeight = FontWeight.Bold)
                                    Typeface.ITALIC -> SpanStyle(fontStyle = FontStyle.Italic)
                                    else -> null
                                }?.let { addStyle(it, start, end) }
                            }

                            is ForegroundColorSpan -> {
                                // The span's ARGB int is passed straight to Color.
                                addStyle(
                                    SpanStyle(color = Color(span.foregroundColor)),
                                    start,
                                    end
                                )
                            }

                            is URLSpan -> {
                                addLinkSpan(
                                    hyperLinkColor = hyperLinkColor,
                                    hyperLinkHoverColor = hyperLinkHoverColor,
                                    onLinkClick = onLinkClick,
                                    url = span.url,
                                    start = start,
                                    end = end
                                )
                            }

                            is UnderlineSpan -> {
                                addStyle(
                                    SpanStyle(textDecoration = TextDecoration.Underline),
                                    start,
                                    end
                                )
                            }
                        }
                    }
                }

                is TextStyler.RegexStyler -> {
                    // Matches run against the appended text (HTML-stripped when HTML was parsed),
                    // so offsets line up with the builder text.
                    styler.regex.findAll(html?.toString() ?: text).forEach { matchResult ->
                        when (styler) {
                            is TextStyler.RegexStyler.Url -> {
                                // range.last is inclusive while end is exclusive, so 1 is added.
                                // For example, a match covering 4..10 becomes start 4 and end 11.
                                addLinkSpan(
                                    hyperLinkColor = hyperLinkColor,
                                    hyperLinkHoverColor = hyperLinkHoverColor,
                                    onLinkClick = onLinkClick,
                                    url = matchResult.value,
                                    start = matchResult.range.first,
                                    end = matchResult.range.last + 1
                                )
                            }
                        }
                    }
                }
            }
        }
    }

private fun AnnotatedString.Builder.addLinkSpan(
    hyperLinkColor: Color,
    hyperLinkHoverColor: Color,
    onLinkClick: (link: LinkAnnotation) -> Unit,
    url: String,
    start: Int,
    end: Int
) {
    // The range gets the link colour with an underline, and pressedStyle applies while the link is
    // pressed.
    addLink(
        url = LinkAnnotation.Url(
            url = url,
            styles = TextLinkStyles(
                style = SpanStyle(
                    color = hyperLinkColor,
                    textDecoration = TextDecoration.Underline
                ),
                pressedStyle = SpanStyle(
                    color = hyperLinkHoverColor
                )
            ),
            linkInteractionListener = { link ->
                val finalLink = if (link is LinkAnnotation.Url) {
                    val finalUrl = if (Uri.parse(link.url).scheme == null) {
                        null
                    } else {
                        link.url
                    } ?: "https://${link.url}"
                    // copy replaces only the url and keeps the link's styles and listener.
                    link.copy(finalUrl)
                } else {
                    link
                }
                onLinkClick(finalLink)
            }
        ),
        start = start,
        end = end
    )
}
