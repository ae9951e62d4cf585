// Stands in for the modified Media3's on-demand playback speed control (p4_2), its default
// (f0_2) and the ExoPlayer.Builder setters the player factory calls (s: speed control, q/n: two
// millisecond settings, m: audio codec fallback); the served Media3 has none of them. The player
// keeps the speed it is set to; the builder keeps its own defaults.
package androidx.media3.exoplayer

/** A playback speed control for on-demand streams. */
interface p4_2

/** The default control: it leaves the playback speed as set. */
class f0_2 : p4_2

/** Takes the speed control; the served builder has no slot for it, so it is not kept. */
fun ExoPlayer.Builder.s(speedControl: p4_2): ExoPlayer.Builder = this

/** A millisecond setting of the modified builder; the served builder has no counterpart. */
fun ExoPlayer.Builder.q(valueMs: Long): ExoPlayer.Builder = this

/** A millisecond setting of the modified builder; the served builder has no counterpart. */
fun ExoPlayer.Builder.n(valueMs: Long): ExoPlayer.Builder = this

/** Audio codec fallback of the modified builder (mode 1 on); the served builder has no counterpart. */
fun ExoPlayer.Builder.m(mode: Int = 0): ExoPlayer.Builder = this
