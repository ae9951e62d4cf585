/*
 * Keeps a list of EventListener objects and forwards typed event updates to them, with event type
 * names held as constants that are built when the companion object is first loaded. Every public
 * method passes a numeric code and its arguments to one private handler. The handler chooses a
 * branch from the remainder of that code divided by a runtime key value. The branches notify
 * listeners with a Double, Int, Long or String value, add or remove a listener, or drop the list.
 * The listener list is the only instance state, and every branch shares it.
 */
package com.fenrario.dortano

import dispatch.CharIterator
import dispatch.CodePointMapper
import dispatch.KeyProvider
import dispatch.KeyTable
import dispatch.LabelDecoder
import dispatch.MaskProvider
import dispatch.NameDecoder
import dispatch.PadProvider
import dispatch.SaltProvider
import dispatch.SeedProvider
import dispatch.ShiftProvider
import dispatch.StringDecoder
import dispatch.TextDecoder
import dispatch.TokenDecoder
import dispatch.WordDecoder

class EventEmitter {
    @JvmField
    var listeners: MutableList<EventListener>? = mutableListOf()

    /**
     * The eleven constants are val fields with no initializer, so the init block below must assign
     * each of them exactly once.
     */
    companion object {
        @JvmField
        val EVENT_TYPE_PREFETCH_STAGE: String
        @JvmField
        val EVENT_TYPE_PLAYER_STATE: String
        @JvmField
        val EVENT_TYPE_NON_LINEAR_ADS: String
        @JvmField
        val EVENT_TYPE_FULLY_DRAWN: String
        @JvmField
        val EVENT_TYPE_ESTIMATED_BANDWIDTH_BPS: String
        @JvmField
        val EVENT_TYPE_ERROR: String
        @JvmField
        val EVENT_TYPE_CURRENT_SUBTITLE_TRACK: String
        @JvmField
        val EVENT_TYPE_CURRENT_AUDIO_TRACK: String
        @JvmField
        val EVENT_TYPE_AVAIL_SUBTITLE_TRACKS: String
        @JvmField
        val EVENT_TYPE_AVAIL_AUDIO_TRACKS: String
        @JvmField
        val EVENT_TYPE_AD_BREAK_DATA: String

        // The event type names are stored encoded and decoded when the class is loaded
        init {
            EVENT_TYPE_PREFETCH_STAGE = run {
                // Each key is XORed with a constant, then cut to 16 bits and sign-extended by
                // toShort().toInt(); for example 0x00018001 becomes 0x8001 and then -32767.
                val baseKey = (KeyProvider.key() xor 0xffffdfc3.toInt()).toShort().toInt()
                val extraKey = (KeyProvider.key() xor 0xffff9da9.toInt()).toShort().toInt()
                // out is sized by the input's char count, which is never smaller than its code
                // point count, so String(out, 0, i) keeps only the i entries actually filled.
                val out = IntArray("".length)
                val iter = CharIterator("")
                var i = 0
                while (iter.hasNext()) {
                    val c = iter.nextCodePoint()
                    val mapper = CodePointMapper.of(c)
                    // Each code point is shifted by its mapper's offset plus both keys and its
                    // position, so one input character decodes differently at each position; with
                    // keys summing to 10, position 3 adds 13.
                    out[i] = mapper.decodeCodePoint(baseKey + i + mapper.offset(c) + extraKey)
                    i++
                }
                String(out, 0, i)
            }

            // These helper decoders take the encoded text and one or two keys built by the same
            // XOR and truncation; the Short parameter keeps only the low 16 bits.
            EVENT_TYPE_PLAYER_STATE = StringDecoder.decode(
                "",
                (KeyProvider.key() xor 0xffffc5c2.toInt()).toShort(),
                (KeyProvider.key() xor 0xffffa25d.toInt()).toShort()
            )
            EVENT_TYPE_NON_LINEAR_ADS = TextDecoder.decode("", (SaltProvider.key() xor 0x5e49).toShort())
            EVENT_TYPE_FULLY_DRAWN = run {
                val xorKey = (KeyProvider.key() xor 0xffffc7ac.toInt()).toShort().toInt()
                val stepKey = (KeyProvider.key() xor 0xffff8342.toInt()).toShort().toInt()
                val out = IntArray("".length)
                val iter = CharIterator("")
                var i = 0
                while (iter.hasNext()) {
                    val c = iter.nextCodePoint()
                    val mapper = CodePointMapper.of(c)
                    // The position is multiplied by stepKey and XORed with xorKey before the
                    // offset is added; with i = 2, stepKey = 3 and xorKey = 1, that gives (6 xor
                    // 1) = 7.
                    out[i] = mapper.decodeCodePoint(((i * stepKey) xor xorKey) + mapper.offset(c))
                    i++
                }
                String(out, 0, i)
            }

            EVENT_TYPE_ESTIMATED_BANDWIDTH_BPS = run {
                val shiftKey = (PadProvider.key() xor 0xffff8148.toInt()).toShort().toInt()
                val out = IntArray("".length)
                val iter = CharIterator("")
                var i = 0
                while (iter.hasNext()) {
                    val c = iter.nextCodePoint()
                    val mapper = CodePointMapper.of(c)
                    // Subtracts the key plus the position from the offset; with shiftKey 5, the
                    // character at i = 2 moves back by 7.
                    out[i] = mapper.decodeCodePoint(mapper.offset(c) - (shiftKey + i))
                    i++
                }
                String(out, 0, i)
            }

            EVENT_TYPE_ERROR = LabelDecoder.decode(
                "",
                (SaltProvider.key() xor 0x4721).toShort(),
                (SaltProvider.key() xor 0x734e).toShort()
            )
            EVENT_TYPE_CURRENT_SUBTITLE_TRACK = NameDecoder.decode(
                "",
                (MaskProvider.key() xor 0x71b1).toShort(),
                (MaskProvider.key() xor 0x7fb6).toShort()
            )
            EVENT_TYPE_CURRENT_AUDIO_TRACK = TokenDecoder.decode("", (SeedProvider.key() xor 0x40ea).toShort())
            EVENT_TYPE_AVAIL_SUBTITLE_TRACKS = WordDecoder.decode("", (SaltProvider.key() xor 0x4c55).toShort())
            EVENT_TYPE_AVAIL_AUDIO_TRACKS = run {
                val shiftKey = (ShiftProvider.key() xor 0xffff9381.toInt()).toShort().toInt()
                val out = IntArray("".length)
                val iter = CharIterator("")
                var i = 0
                while (iter.hasNext()) {
                    val c = iter.nextCodePoint()
                    val mapper = CodePointMapper.of(c)
                    val offset = mapper.offset(c)
                    val keys = KeyTable.keys
                    // Cycles through KeyTable.keys by position, so with 4 keys position 5 uses
                    // keys[1], and XORs that entry with shiftKey + i. An empty KeyTable.keys makes
                    // i % keys.size throw ArithmeticException.
                    out[i] = mapper.decodeCodePoint(offset - (keys[i % keys.size].toInt() xor (shiftKey + i)))
                    i++
                }
                String(out, 0, i)
            }

            EVENT_TYPE_AD_BREAK_DATA = run {
                val baseKey = (PadProvider.key() xor 0xffffff22.toInt()).toShort().toInt()
                val stepKey = (PadProvider.key() xor 0xffffac5b.toInt()).toShort().toInt()
                val out = IntArray("".length)
                val iter = CharIterator("")
                var i = 0
                while (iter.hasNext()) {
                    val c = iter.nextCodePoint()
                    val mapper = CodePointMapper.of(c)
                    val offset = mapper.offset(c)
                    val keys = KeyTable.keys
                    // Uses the same cycling as above, but the XOR partner grows linearly with
                    // position as i * stepKey + baseKey.
                    out[i] = mapper.decodeCodePoint(offset - (keys[i % keys.size].toInt() xor (i * stepKey + baseKey)))
                    i++
                }
                String(out, 0, i)
            }
        }
    }

    // Operation codes are resolved modulo a key computed at runtime
    private fun handle(code: Int, vararg args: Any?): Any? {
        // The branch comes from the remainder of code, not from code itself, so the literal codes
        // used below select a branch only through that remainder. A remainder other than 1 to 6 or
        // 9 does nothing, and every path returns null.
        when (code % (0x4a65877e xor KeyProvider.key())) {
            1 -> {
                val eventType = args[0] as String
                // The casts throw ClassCastException when an argument has another type, and args
                // must hold at least two entries.
                val data = args[1] as Double
                // Listeners are notified in list order. If one subscribes or unsubscribes from
                // inside onUpdate, the default list is modified during forEach and throws
                // ConcurrentModificationException.
                listeners!!.forEach { it.onUpdate(eventType, data) }
            }
            2 -> {
                val eventType = args[0] as String
                val data = args[1] as Int
                listeners!!.forEach { it.onUpdate(eventType, data) }
            }
            3 -> {
                val eventType = args[0] as String
                val data = args[1] as Long
                listeners!!.forEach { it.onUpdate(eventType, data) }
            }
            4 -> {
                val eventType = args[0] as String
                val data = args[1] as String
                listeners!!.forEach { it.onUpdate(eventType, data) }
            }
            5 -> {
                val listener = args[0] as EventListener
                // No duplicate check is made, so a listener added twice gets each event twice and
                // needs two removals.
                listeners!!.add(listener)
            }
            6 -> {
                // A null or absent listener leaves the list unchanged, and remove takes out only
                // the first matching entry.
                val listener = args[0] as EventListener?
                listeners!!.remove(listener)
            }
            // The list is discarded rather than emptied, so later add, remove or notify branches
            // throw NullPointerException.
            9 -> listeners = null
            else -> return null
        }
        return null
    }

    fun emitEvent(eventType: String, data: Double) {
        handle(476581, eventType, data)
    }

    fun emitEvent(eventType: String, data: Int) {
        handle(501022, eventType, data)
    }

    fun emitEvent(eventType: String, data: Long) {
        handle(476583, eventType, data)
    }

    fun emitEvent(eventType: String, data: String) {
        handle(195524, eventType, data)
    }

    fun subscribe(listener: EventListener) {
        handle(226075, listener)
    }

    fun unsubscribe(listener: EventListener?) {
        handle(391046, listener)
    }

    fun finalize() {
        handle(549909)
    }

    /**
     * Passes any code straight to the handler, so a caller can reach every branch, including the
     * one that nulls the list.
     */
    fun dispatch(code: Int, vararg args: Any?): Any? {
        return handle(code, *args)
    }
}
