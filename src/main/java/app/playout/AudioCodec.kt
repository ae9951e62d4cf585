/*
 * Enumerates audio codecs; Unknown is the default in Capabilities2.
 */
package app.playout

enum class AudioCodec {
    PCM, DolbyE, WMA9, AAC, Atmos, AC3, EAC3, Unknown
}
