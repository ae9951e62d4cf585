/*
 * Implements NielsenWrapper with empty bodies, so every reporting call is accepted and does
 * nothing, and callers need no Nielsen SDK.
 */
package app.nielsen

class NoOpNielsenWrapper : NielsenWrapper {
    override fun setPlayheadPosition(playheadPosition: Long) {

    }

    override fun sendID3(tag: String) {

    }

    override fun play(contentInfo: Map<String, String>) {

    }

    override fun loadMetadata(metadata: Map<String, String>) {

    }

    override fun end() {

    }

    override fun stop() {

    }
}
