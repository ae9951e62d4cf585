/*
 * Enumerates video colour spaces; Unknown is the default in Capabilities2.
 */
package app.playout

enum class VideoColorSpace {
	PQ,
	DisplayHDR,
	HDR10,
	HDR10Plus,
	DolbyVision81,
	DolbyVision,
	HLG,
	SLHDR1,
	SDR,
	Unknown
}
