/*
 * Turns player telemetry callbacks into text messages and hands each one to log along with a
 * priority. Each handler builds its message by joining decoded labels with values read from the
 * event, such as device health figures, dropped frame counts, live offset deltas, error and
 * warning messages and track lists. Labels come either from static decoder helpers or from inline
 * loops that shift each character code by a key taken from a provider value. Track lists are
 * rendered by the two function objects, one per track kind, and joined with decoded separators.
 * dispatch lets callers reach log and every handler by an integer id instead of a direct call.
 */
package com.fenrario.dortano.analytics

import com.sky.core.player.addon.common.playout.DeviceHealth
import com.sky.core.player.sdk.common.AudioTrackMetaData
import com.sky.core.player.sdk.common.TextTrackMetaData
import com.sky.core.player.sdk.exception.PlayerError
import com.sky.core.player.sdk.exception.PlayerWarning
import dispatch.CharCodec
import dispatch.CharCursor
import dispatch.KeyProvider
import dispatch.KeyTable
import dispatch.LiteralDecoder
import dispatch.LiteralDescrambler
import dispatch.LiteralUnmasker
import dispatch.MaskProvider
import dispatch.MessageDecoder
import dispatch.MessageDescrambler
import dispatch.MessageUnmasker
import dispatch.NonceProvider
import dispatch.OffsetProvider
import dispatch.PadProvider
import dispatch.SaltProvider
import dispatch.SeedProvider
import dispatch.ShiftProvider
import dispatch.StringDecoder
import dispatch.StringUnmasker
import dispatch.TextDecoder
import dispatch.TextDescrambler

/**
 * Formats player telemetry events into messages for [log].
 */
class TelemetryLogger : TelemetryListener {
    /**
     * Holds TAG, which is built once when the companion is initialised rather than on each call.
     */
    companion object {
        // Decoded from an obfuscated literal when the class is loaded.
        private val TAG: String = run {
            // Both keys come from the same provider value xor different constants, and toShort
            // then keeps only the low 16 bits and sign-extends them, so each key lies in
            // -32768..32767; for example, a xor result of 0x1ABCD becomes 0xABCD, which as a Short
            // is -21555.
            val key = (SaltProvider.value() xor 0x5323).toShort().toInt()
            val step = (SaltProvider.value() xor 0x3b7).toShort().toInt()
            // The array is sized to the literal's length because each input character yields
            // exactly one output code, so count can never pass it.
            val codes = IntArray("".length)
            val cursor = CharCursor("")
            var count = 0
            while (cursor.hasNext()) {
                val ch = cursor.next()
                val codec = CharCodec.of(ch)
                // Each character is shifted down by key plus its position and then by step; with
                // key 3, step 1 and count 2, a code of 100 becomes 100 - 5 - 1 = 94, so equal
                // input characters at different positions come out differently.
                codes[count] = codec.fromCode(codec.toCode(ch) - (key + count) - step)
                count++
            }
            // Only the first count entries are used, and they are read as code points.
            String(codes, 0, count)
        }
    }

    // Only decodes a string and discards it; data and priority are not written anywhere.
    private fun log(data: String, priority: Int = 4) {
        // Builds a string with the same loop as TAG, but shifts codes upward: key + count + code +
        // step.
        val key = (SeedProvider.value() xor 0x50de).toShort().toInt()
        val step = (SeedProvider.value() xor 0x507d).toShort().toInt()
        val codes = IntArray("".length)
        val cursor = CharCursor("")
        var count = 0
        while (cursor.hasNext()) {
            val ch = cursor.next()
            val codec = CharCodec.of(ch)
            codes[count] = codec.fromCode(key + count + codec.toCode(ch) + step)
            count++
        }
        String(codes, 0, count)
    }

    /**
     * Builds one message of labelled figures in a fixed order: app CPU load, system CPU load,
     * bandwidth, buffer health, playback time, memory load, then a closing literal; every label is
     * decoded again on each call and is not cached.
     */
    override fun onDeviceHealthUpdate(currentPlaybackTime: Long, deviceHealth: DeviceHealth) {
        val appCpuLoad = deviceHealth.appCpuLoad
        val builder = StringBuilder(LiteralUnmasker.decode("",
                (SaltProvider.value() xor 0x17cb).toShort())).append(appCpuLoad)
        val systemCpuLoadLabel = run {
            val key = (OffsetProvider.value() xor 0x53e8).toShort().toInt()
            val step = (OffsetProvider.value() xor 0x45b6).toShort().toInt()
            val codes = IntArray("".length)
            val cursor = CharCursor("")
            var count = 0
            while (cursor.hasNext()) {
                val ch = cursor.next()
                val codec = CharCodec.of(ch)
                // Here the offset is (count * step) xor key, added to the code; with step 2, key 5
                // and count 3 the offset is 6 xor 5 = 3.
                codes[count] = codec.fromCode(((count * step) xor key) + codec.toCode(ch))
                count++
            }
            String(codes, 0, count)
        }
        builder.append(systemCpuLoadLabel).append(deviceHealth.systemCpuLoad)
        val bandwidthLabel = run {
            val key = (SeedProvider.value() xor 0x626f).toShort().toInt()
            val codes = IntArray("".length)
            val cursor = CharCursor("")
            var count = 0
            while (cursor.hasNext()) {
                val ch = cursor.next()
                val codec = CharCodec.of(ch)
                // Single-key variant: each code drops by key + count, so with key 10 the first
                // three characters drop by 10, 11 and 12.
                codes[count] = codec.fromCode(codec.toCode(ch) - (key + count))
                count++
            }
            String(codes, 0, count)
        }
        builder.append(bandwidthLabel).append(deviceHealth.bandwidth)
        val bufferHealthLabel = run {
            val key = (OffsetProvider.value() xor 0x4407).toShort().toInt()
            val step = (OffsetProvider.value() xor 0x7d73).toShort().toInt()
            val codes = IntArray("".length)
            val cursor = CharCursor("")
            var count = 0
            while (cursor.hasNext()) {
                val ch = cursor.next()
                val codec = CharCodec.of(ch)
                // Adds key + count and subtracts step, so step acts as a fixed bias against the
                // growing offset; key 4 and step 6 give offsets -2, -1 and 0 for the first three
                // characters.
                codes[count] = codec.fromCode(key + count + codec.toCode(ch) - step)
                count++
            }
            String(codes, 0, count)
        }
        // The pieces are joined into one string, and trimIndent then strips the common leading
        // indentation and any blank first and last lines before the text reaches log at the
        // default priority.
        log(builder.append(bufferHealthLabel)
                .append(deviceHealth.bufferHealth)
                .append(MessageDecoder.decode("",
                        (ShiftProvider.value() xor 0xffffe393.toInt()).toShort(),
                        (ShiftProvider.value() xor 0xfffff3c6.toInt()).toShort()))
                .append(currentPlaybackTime)
                .append(TextDescrambler.decode("",
                        (ShiftProvider.value() xor 0xffffd29d.toInt()).toShort()))
                .append(deviceHealth.memoryLoad)
                .append(LiteralDecoder.decode("-DEFGHIJKLMNO", (SaltProvider.value() xor 0x5aa3).toShort()))
                .toString()
                .trimIndent())
    }

    /**
     * reason may be null; String.plus then puts the text null between the decoded prefix and
     * suffix instead of failing.
     */
    override fun onDiscontinuity(reason: String?) {
        val prefix = run {
            val key = (NonceProvider.value() xor 0x298a).toShort().toInt()
            val codes = IntArray("".length)
            val cursor = CharCursor("")
            var count = 0
            while (cursor.hasNext()) {
                val ch = cursor.next()
                val codec = CharCodec.of(ch)
                val code = codec.toCode(ch)
                val table = KeyTable.KEYS
                // Each code is shifted down by a table entry chosen cyclically by position, xored
                // with key + count; with a 4-entry table the fifth character reuses entry 0, and
                // an empty table would make count % table.size throw ArithmeticException.
                codes[count] = codec.fromCode(code - (table[count % table.size].toInt() xor (key + count)))
                count++
            }
            String(codes, 0, count)
        }
        log(prefix + reason + StringUnmasker.decode("",
                (NonceProvider.value() xor 0x2ce3).toShort(), (NonceProvider.value() xor 0x3962).toShort()))
    }

    /**
     * The message is a decoded prefix, the frame count and a decoded suffix, logged at the default
     * priority.
     */
    override fun onDroppedFrames(droppedFrames: Int) {
        log(StringDecoder.decode("", (NonceProvider.value() xor 0x73ad).toShort()) + droppedFrames +
                MessageUnmasker.decode("", (PadProvider.value() xor 0x78b0).toShort()))
    }

    override fun onLiveOffsetUpdate(delta: Long) {
        val prefix = run {
            val key = (MaskProvider.value() xor 0xffffa77f.toInt()).toShort().toInt()
            val codes = IntArray("".length)
            val cursor = CharCursor("")
            var count = 0
            while (cursor.hasNext()) {
                val ch = cursor.next()
                val codec = CharCodec.of(ch)
                // The key is added twice, so the shift is 2 * key + count; key 7 at count 1 shifts
                // by 15.
                codes[count] = codec.fromCode(key + key + count + codec.toCode(ch))
                count++
            }
            String(codes, 0, count)
        }
        log(prefix + delta)
    }

    /**
     * Passes priority 6, above the default 4 used by routine events and the 5 used for warnings.
     */
    override fun onPlayerError(error: PlayerError) {
        val message = error.message
        val prefix = run {
            val key = (MaskProvider.value() xor 0xffffb794.toInt()).toShort().toInt()
            val codes = IntArray("".length)
            val cursor = CharCursor("")
            var count = 0
            while (cursor.hasNext()) {
                val ch = cursor.next()
                val codec = CharCodec.of(ch)
                // The key is added three times here, so the offset is 3 * key + count.
                codes[count] = codec.fromCode(key + key + key + count + codec.toCode(ch))
                count++
            }
            String(codes, 0, count)
        }
        // If message is null, plus appends the text null after the prefix.
        log(prefix + message, 6)
    }

    /**
     * Warnings are logged at priority 5, between the default and the error level.
     */
    override fun onPlayerWarning(warning: PlayerWarning) {
        val message = warning.message
        log(LiteralDescrambler.decode("",
                (SaltProvider.value() xor 0x3ca).toShort(), (SaltProvider.value() xor 0x7875).toShort()) + message, 5)
    }

    /**
     * Renders each list with its own function object and separator, then assembles the audio label
     * and tracks, the subtitle label and tracks, and a suffix; an empty list adds nothing between
     * its label and the next one.
     */
    override fun onTracksChanged(audioTracks: List<AudioTrackMetaData>, subtitleTracks: List<TextTrackMetaData>) {
        val audioSeparator = run {
            val key = (SaltProvider.value() xor 0x65a8).toShort().toInt()
            val codes = IntArray("".length)
            val cursor = CharCursor("")
            var count = 0
            while (cursor.hasNext()) {
                val ch = cursor.next()
                val codec = CharCodec.of(ch)
                val code = codec.toCode(ch)
                val table = KeyTable.KEYS
                // A table-based shift is added to the code with the key doubled: (table[count %
                // size] xor (2 * key + count)) + code.
                codes[count] = codec.fromCode((table[count % table.size].toInt() xor (key + key + count)) + code)
                count++
            }
            String(codes, 0, count)
        }
        val audioTracksData = audioTracks.joinToString(separator = audioSeparator,
                transform = TelemetryLoggerOnTracksChangedAudioTracksData1)
        val subtitleTracksData = subtitleTracks.joinToString(separator = MessageDescrambler.decode("",
                (MaskProvider.value() xor 0xffff990a.toInt()).toShort(),
                (MaskProvider.value() xor 0xffffe56e.toInt()).toShort()),
                transform = TelemetryLoggerOnTracksChangedSubtitleTracksData1)
        val builder = StringBuilder(TextDecoder.decode("",
                (OffsetProvider.value() xor 0x5530).toShort())).append(audioTracksData)
        val subtitleLabel = run {
            val key = (KeyProvider.value() xor 0xffffb366.toInt()).toShort().toInt()
            val step = (KeyProvider.value() xor 0xffff90a8.toInt()).toShort().toInt()
            val codes = IntArray("".length)
            val cursor = CharCursor("")
            var count = 0
            while (cursor.hasNext()) {
                val ch = cursor.next()
                val codec = CharCodec.of(ch)
                codes[count] = codec.fromCode(key + count + codec.toCode(ch) - step)
                count++
            }
            String(codes, 0, count)
        }
        builder.append(subtitleLabel).append(subtitleTracksData)
        val suffix = run {
            val key = (NonceProvider.value() xor 0x3efa).toShort().toInt()
            val step = (NonceProvider.value() xor 0x57f).toShort().toInt()
            val codes = IntArray("".length)
            val cursor = CharCursor("")
            var count = 0
            while (cursor.hasNext()) {
                val ch = cursor.next()
                val codec = CharCodec.of(ch)
                // Subtracts (count * step) xor key, the opposite direction to the label loop in
                // onDeviceHealthUpdate.
                codes[count] = codec.fromCode(codec.toCode(ch) - ((count * step) xor key))
                count++
            }
            String(codes, 0, count)
        }
        // trimMargin strips, on each line, the leading whitespace up to and including the default
        // | margin, and drops blank first and last lines.
        log(builder.append(suffix).toString().trimMargin())
    }

    // Routes an obfuscated call id to the matching member.
    @Suppress("UNCHECKED_CAST")
    override fun dispatch(invocationKind: Int, vararg dispatchParams: Any?): Any? {
        // The id is reduced modulo a divisor made from KeyProvider.value() xor a constant, so many
        // ids reach the same member; a negative id gives a zero or negative remainder, matches no
        // branch and returns null.
        when (invocationKind % (0x4a65877e xor KeyProvider.value())) {
            // Arguments are cast by position; too few params throws
            // ArrayIndexOutOfBoundsException, and a wrong type throws ClassCastException.
            3 -> log(dispatchParams[0] as String, dispatchParams[1] as Int)
            3677 -> onDeviceHealthUpdate(dispatchParams[0] as Long, dispatchParams[1] as DeviceHealth)
            3685 -> onDiscontinuity(dispatchParams[0] as String?)
            3727 -> onDroppedFrames(dispatchParams[0] as Int)
            3881 -> onLiveOffsetUpdate(dispatchParams[0] as Long)
            4001 -> onPlayerError(dispatchParams[0] as PlayerError)
            4009 -> onPlayerWarning(dispatchParams[0] as PlayerWarning)
            4274 -> onTracksChanged(dispatchParams[0] as List<AudioTrackMetaData>,
                    dispatchParams[1] as List<TextTrackMetaData>)
            else -> return null
        }
        // Every handler returns Unit, so dispatch returns null whether or not a branch matched.
        return null
    }
}
