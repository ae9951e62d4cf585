package app.metadata.model

import java.util.Date

/**
 * Programme metadata for a linear channel.
 *
 * @property programmeId programme identifier.
 * @property programmeUuid programme UUID.
 * @property programmeStarted when the programme started.
 * @property currentContentSegmentEpochStartTimeInSeconds start of the current content segment, in seconds since
 * the epoch.
 * @property channelName The name of channel the asset is available on.
 * @param programmeName The name of the linear programme.
 */
class ChannelProgrammeMetadata(
	override var programmeId: String? = null,
	var programmeUuid: String? = null,
	override var programmeStarted: Date? = null,
	override var currentContentSegmentEpochStartTimeInSeconds: Long? = null,
	override var channelName: String? = null,
	programmeName: String? = null
) : ProgrammeMetadata(programmeName = programmeName) {

	/**
	 * Writes the shared identifier; since channelName is overridden again here, setting the
	 * channel name no longer updates it, so this is what sets the identifier.
	 */
	var assetIdentifier: String
		get() = identifier
		set(value) {
			identifier = value
		}
}
