/*
 * Formats one audio track's metadata as a single text line, used as the transform for joinToString
 * when TelemetryLogger logs a track change. invoke reads the id, language and selection flag,
 * decodes a label for each, and appends each label and value in that order. dispatch gives
 * integer-id access to the same invoke.
 */
package com.fenrario.dortano.analytics

import com.sky.core.player.sdk.common.AudioTrackMetaData
import dispatch.CharCodec
import dispatch.CharCursor
import dispatch.KeyProvider
import dispatch.KeyTable
import dispatch.MaskProvider
import dispatch.SeedProvider
import dispatch.ShiftProvider

/**
 * Stateless singleton, so one instance serves every joinToString call.
 */
object TelemetryLoggerOnTracksChangedAudioTracksData1 : Function1<AudioTrackMetaData,
        CharSequence> {
    override fun invoke(audioTrack: AudioTrackMetaData): CharSequence {
        val id = audioTrack.id
        val language = audioTrack.language
        val selected = audioTrack.isSelected
        val idLabel = run {
            val key = (ShiftProvider.value() xor 0xffffe7e6.toInt()).toShort().toInt()
            val codes = IntArray("".length)
            val cursor = CharCursor("")
            var count = 0
            while (cursor.hasNext()) {
                val ch = cursor.next()
                val codec = CharCodec.of(ch)
                // The shift is key xor count rather than a sum: with key 12, positions 0, 1 and 2
                // subtract 12, 13 and 14, but position 4 subtracts 8.
                codes[count] = codec.fromCode(codec.toCode(ch) - (key xor count))
                count++
            }
            String(codes, 0, count)
        }
        val builder = StringBuilder(idLabel).append(id)
        val languageLabel = run {
            val key = (MaskProvider.value() xor 0xffffcec0.toInt()).toShort().toInt()
            val codes = IntArray("".length)
            val cursor = CharCursor("")
            var count = 0
            while (cursor.hasNext()) {
                val ch = cursor.next()
                val codec = CharCodec.of(ch)
                // The key counts twice here, so each code drops by 2 * key + count.
                codes[count] = codec.fromCode(codec.toCode(ch) - (key + key + count))
                count++
            }
            String(codes, 0, count)
        }
        builder.append(languageLabel).append(language)
        val selectedLabel = run {
            val key = (SeedProvider.value() xor 0x58ea).toShort().toInt()
            val codes = IntArray("".length)
            val cursor = CharCursor("")
            var count = 0
            while (cursor.hasNext()) {
                val ch = cursor.next()
                val codec = CharCodec.of(ch)
                val code = codec.toCode(ch)
                val table = KeyTable.KEYS
                // Uses the same cyclic table scheme as the discontinuity prefix in TelemetryLogger
                // and likewise needs a non-empty KeyTable.KEYS.
                codes[count] = codec.fromCode(code - (table[count % table.size].toInt() xor (key + count)))
                count++
            }
            String(codes, 0, count)
        }
        // selected goes through StringBuilder.append(Boolean), which writes true or false.
        return builder.append(selectedLabel).append(selected).toString()
    }

    // Routes an obfuscated call id to the matching member.
    fun dispatch(invocationKind: Int, vararg dispatchParams: Any?): Any? {
        // Both remainders 1 and 2879 reach invoke, and any other returns null; a first argument
        // that is not AudioTrackMetaData throws ClassCastException.
        return when (invocationKind % (0x4a65877e xor KeyProvider.value())) {
            1 -> invoke(dispatchParams[0] as AudioTrackMetaData)
            2879 -> invoke(dispatchParams[0] as AudioTrackMetaData)
            else -> null
        }
    }
}
