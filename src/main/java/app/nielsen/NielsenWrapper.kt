/*
 * Defines the playback reporting calls that both the SDK-backed wrapper and the no-op wrapper
 * implement.
 */
package app.nielsen

interface NielsenWrapper {
    fun setPlayheadPosition(playheadPosition: Long)
    fun sendID3(tag: String)
    fun play(contentInfo: Map<String, String>)
    fun loadMetadata(metadata: Map<String, String>)
    fun end()
    fun stop()
}
