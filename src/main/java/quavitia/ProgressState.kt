/*
 * Holds one snapshot of playback progress, plus the live buffer-window data that
 * QuaviTiaProgressListener uses to decide what the seek bar shows.
 */
package quavitia

public data class ProgressState(
  public val currentTimeInMillis: Long?,
  public val durationInMillis: Long?,
  public val isNearLiveEdge: Boolean = false,
  public val bufferWindowState: BufferWindowState = BufferWindowState(),
  public val progressPercentage: Float? = 0f,
) {
  /**
   * Depends only on the two nullable times; progressPercentage and isNearLiveEdge have no effect
   * on it.
   */
  public val isReady: Boolean
    get() = currentTimeInMillis != null && durationInMillis != null

  /**
   * With every field at its default, it stands for a stream without PVR: window 0 to 0, no buffer
   * received, and controls hidden.
   */
  public data class BufferWindowState(
    public val isPvrEnabled: Boolean = false,
    public val bufferWindowStart: Long = 0,
    public val bufferWindowEnd: Long = 0,
    public val bufferProgressOffset: Long = 0,
    public val showControls: Boolean = false,
    public val bufferReceived: Boolean = false,
    public val isPreShowSlate: Boolean = false,
  )
}
