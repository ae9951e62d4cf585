/*
 * Builds an Android TtsSpan from TTS content; verbatim content becomes a verbatim span of its
 * text.
 */
package app.text.spans

import android.text.style.TtsSpan
import ui.text.TtsContent
import ui.text.VerbatimContent

fun TtsContent.buildSpan(): TtsSpan = when (this) {
    is VerbatimContent -> buildVerbatimSpan()
}

fun VerbatimContent.buildVerbatimSpan(): TtsSpan = TtsSpan.VerbatimBuilder(text).build()
