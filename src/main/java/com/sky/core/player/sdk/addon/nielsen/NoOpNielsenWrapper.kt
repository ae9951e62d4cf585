/*
 * Implements NielsenWrapper with empty bodies, so callers can make the same calls while nothing is
 * sent to Nielsen.
 */
package com.sky.core.player.sdk.addon.nielsen

/**
 * A [NielsenWrapper] which does nothing.
 */
public class NoOpNielsenWrapper : NielsenWrapper {
    override fun play(contentInfo: Map<String, String>) {}
    override fun setPlayheadPosition(playheadPosition: Long) {}
    override fun sendID3(tag: String) {}
    override fun loadMetadata(metadata: Map<String, String>) {}
    override fun updateOTT(ottInfo: Map<String, String>) {}
    override fun end() {}
    override fun stop() {}
}
