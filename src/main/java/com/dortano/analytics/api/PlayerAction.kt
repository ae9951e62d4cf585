/*
 * Models player controls as a sealed hierarchy whose id is the reported string. The base toString
 * returns that id, so string templates yield it directly.
 */
package com.dortano.analytics.api

public sealed class PlayerAction(public val id: String) {

    /**
     * The click flag is not part of the id or toString. This is a plain class, so equality is by
     * identity.
     */
    public class PlayAction(val isClick: Boolean) : PlayerAction("play")

    public class PauseAction(val isClick: Boolean) : PlayerAction("pause")

    public object MuteAction : PlayerAction("mute")

    public object UnmuteAction : PlayerAction("unmute")

    public object GoToLiveAction : PlayerAction("go-to-live")

    public object Rewind10SecAction : PlayerAction("rw10sec")

    public object FastForward10SecAction : PlayerAction("ff10sec")

    public object SkipIntroAction : PlayerAction("skip-intro")

    public object SkipRecapAction : PlayerAction("skip-recap")

    public object VideoQualitySettingsAction : PlayerAction("video-quality-settings")

    /**
     * Appends the type to the shared id, so VideoQualityAction("hd") prints vqs-hd.
     */
    public data class VideoQualityAction(val type: String) : PlayerAction("vqs") {
        override fun toString(): String = "$id-$type"
    }

    public object RestartVideoAction : PlayerAction("restart-video")

    public object SkipBackwardsAction : PlayerAction("skip-backwards")

    public object SkipForwardAction : PlayerAction("skip-forward")

    public object CloseAction : PlayerAction("close")

    override fun toString(): String = id
}
