/*
 * Formats one subtitle track's id, language and selection flag as a line for joinToString in
 * TelemetryLogger's track-change message. It follows the audio formatter, but only the language
 * label is built inline; the id and selection labels come from StringDecoder and LabelDecoder.
 */
package com.fenrario.dortano.analytics

import com.sky.core.player.sdk.common.TextTrackMetaData
import dispatch.CharCodec
import dispatch.CharCursor
import dispatch.KeyProvider
import dispatch.LabelDecoder
import dispatch.PadProvider
import dispatch.StringDecoder

object TelemetryLoggerOnTracksChangedSubtitleTracksData1 : Function1<TextTrackMetaData,
        CharSequence> {
    override fun invoke(subtitleTrack: TextTrackMetaData): CharSequence {
        val id = subtitleTrack.id
        val language = subtitleTrack.language
        val selected = subtitleTrack.isSelected
        val builder = StringBuilder(StringDecoder.decode("",
                (KeyProvider.value() xor 0xffffaf08.toInt()).toShort())).append(id)
        val languageLabel = run {
            val key = (PadProvider.value() xor 0x1c0f).toShort().toInt()
            val codes = IntArray("".length)
            val cursor = CharCursor("")
            var count = 0
            while (cursor.hasNext()) {
                val ch = cursor.next()
                val codec = CharCodec.of(ch)
                // Adds key xor count to each code, so the shift does not grow steadily with
                // position; key 1 gives 1, 0, 3 and 2 for positions 0 to 3.
                codes[count] = codec.fromCode((key xor count) + codec.toCode(ch))
                count++
            }
            String(codes, 0, count)
        }
        // The output order is id label, id, language label, language, selection label, selected.
        return builder.append(languageLabel).append(language)
                .append(LabelDecoder.decode("", (KeyProvider.value() xor 0xfffff941.toInt()).toShort()))
                .append(selected).toString()
    }

    // Routes an obfuscated call id to the matching member.
    fun dispatch(invocationKind: Int, vararg dispatchParams: Any?): Any? {
        // The same two remainders as in the audio formatter reach invoke; any other returns null.
        return when (invocationKind % (0x4a65877e xor KeyProvider.value())) {
            1 -> invoke(dispatchParams[0] as TextTrackMetaData)
            2879 -> invoke(dispatchParams[0] as TextTrackMetaData)
            else -> null
        }
    }
}
