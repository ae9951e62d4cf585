/*
 * Bridges a WebView's JavaScript to Android text-to-speech. The constructor creates a TextToSpeech
 * engine, and that engine's init callback either keeps or clears the shared textToSpeech field.
 * The speak, stop and shutdown methods each pass an opcode to one dispatcher that acts on that
 * field. Both dispatchers choose a branch from the opcode's remainder modulo a value derived from
 * KeyProvider.key(), so which branch runs depends on that key. Every engine call is null-safe, so
 * once the field is null, commands do nothing.
 */
package com.fenrario.dortano.util

import android.content.Context
import android.speech.tts.TextToSpeech
import android.util.Log
import android.webkit.JavascriptInterface

import dispatch.CharReader
import dispatch.CodeMap
import dispatch.KeyProvider
import dispatch.LogKey
import dispatch.MessageDecoder
import dispatch.SpeakKey
import dispatch.StopKey
import dispatch.StringDecoder
import dispatch.TagKey

class GoogleTalkbackInterface(context: Context) {

    @JvmField
    val TAG: String = StringDecoder.decode("", (TagKey.key() xor 0x22f2).toShort())
    /**
     * This field is set to null when init reports failure or when shutdown runs.
     */
    @JvmField
    var textToSpeech: TextToSpeech? = null

    init {
        // The engine reports its status later through this callback, which forwards the status to
        // dispatchInit so that a failed engine can be discarded.
        textToSpeech = TextToSpeech(context) { status ->
            dispatchInit(34378, status)
        }
    }

    // Opcodes are reduced modulo a key-derived value before dispatch.
    private fun dispatchInit(opcode: Int, vararg args: Any) {
        @Suppress("UNUSED_EXPRESSION")
        when (opcode % (0x4a65877e xor KeyProvider.key())) {
            // Only remainder 3828 inspects the status; any other remainder leaves the engine in
            // place whatever init reported.
            3828 -> {
                val status = args[0] as Int
                // Any status other than SUCCESS clears the field, so later speak and stop calls
                // become no-ops instead of reaching an unusable engine.
                if (status != TextToSpeech.SUCCESS) {
                    // Decoded message is built but not used.
                    val key = (LogKey.key() xor 0xffffb4f6.toInt()).toShort()
                    val codes = IntArray("".length)
                    val reader = CharReader("")
                    var index = 0
                    while (reader.hasNext()) {
                        val ch = reader.next()
                        val map = CodeMap.of(ch)
                        codes[index] = map.encode(key + index + map.decode(ch))
                        index++
                    }
                    String(codes, 0, index)
                    textToSpeech = null
                } else {
                    MessageDecoder.decode("", (KeyProvider.key() xor 0xffffcfe4.toInt()).toShort())
                }
            }
        }
    }

    @JavascriptInterface
    fun speak(text: String) {
        dispatchTtsCommand(299392, text)
    }

    @JavascriptInterface
    fun stop() {
        dispatchTtsCommand(482693)
    }

    fun shutdown() {
        dispatchTtsCommand(415481)
    }

    private fun dispatchTtsCommand(opcode: Int, vararg args: Any) {
        @Suppress("UNUSED_EXPRESSION")
        when (opcode % (0x4a65877e xor KeyProvider.key())) {
            // Branch 2 speaks args[0], 3 stops and 1 shuts down; any other remainder matches no
            // branch, and the command is silently ignored.
            2 -> {
                val text = args[0] as String
                // QUEUE_FLUSH drops whatever is queued or playing, so each call replaces the
                // previous utterance instead of appending to it.
                textToSpeech?.speak(text, TextToSpeech.QUEUE_FLUSH, null, null)
                val low = (SpeakKey.key() xor 0x2a0a).toShort()
                val high = (SpeakKey.key() xor 0x52c2).toShort()
                val codes = IntArray("".length)
                val reader = CharReader("")
                var index = 0
                while (reader.hasNext()) {
                    val ch = reader.next()
                    val map = CodeMap.of(ch)
                    codes[index] = map.encode(map.decode(ch) - (low + index) - high)
                    index++
                }
                // The built prefix is followed by the raw text, so spoken content reaches the
                // debug log.
                Log.d(TAG, String(codes, 0, index) + text)
            }

            3 -> {
                textToSpeech?.stop()
                // Decoded message is built but not used.
                val low = (StopKey.key() xor 0xffff91b7.toInt()).toShort()
                val high = (StopKey.key() xor 0xffffb756.toInt()).toShort()
                val codes = IntArray("".length)
                val reader = CharReader("")
                var index = 0
                while (reader.hasNext()) {
                    val ch = reader.next()
                    val map = CodeMap.of(ch)
                    codes[index] = map.encode(low + index + map.decode(ch) + high)
                    index++
                }
                String(codes, 0, index)
            }

            1 -> {
                textToSpeech?.shutdown()
                // Clearing the field after shutdown turns later speak, stop and repeated shutdown
                // calls into no-ops.
                textToSpeech = null
                // Decoded message is built but not used.
                val key = (SpeakKey.key() xor 0x6e9c).toShort()
                val codes = IntArray("".length)
                val reader = CharReader("")
                var index = 0
                while (reader.hasNext()) {
                    val ch = reader.next()
                    val map = CodeMap.of(ch)
                    codes[index] = map.encode(key + key + key + index + map.decode(ch))
                    index++
                }
                String(codes, 0, index)
            }
        }
    }
}
