package com.sky.core.player.sdk.addon.nielsen

/**
 * Wrapper interface for a Nielsen SDK client
 * This is implemented by [NielsenWrapperImpl] (the real wrapper which interacts with the Nielsen SDK)
 * and [NoOpNielsenWrapper] which does nothing.
 */
public interface NielsenWrapper {
    /**
     * Implementations receive plain string maps and convert them to the SDK's JSON form
     * themselves.
     */
    public fun play(contentInfo: Map<String, String>)
    public fun setPlayheadPosition(playheadPosition: Long)
    public fun sendID3(tag: String)
    public fun loadMetadata(metadata: Map<String, String>)
    public fun updateOTT(ottInfo: Map<String, String>)
    public fun end()
    public fun stop()
}
