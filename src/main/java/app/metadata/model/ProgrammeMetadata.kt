/*
 * Adds programme fields to VideoMetadata and makes channelName and identifier one value.
 */
package app.metadata.model

import java.util.Date

open class ProgrammeMetadata(
	open var programmeId: String? = null,
	private var programmeUuid: String? = null,
	open var programmeStarted: Date? = null,
	open var currentContentSegmentEpochStartTimeInSeconds: Long? = null,
	var programmeName: String? = null
) : VideoMetadata() {

	/**
	 * Setting null stores null in the base field, yet reading it back returns the empty
	 * identifier.
	 */
	override var channelName: String?
		get() = identifier
		set(value) {
			super.channelName = value
			// The channel name doubles as the metadata identifier.
			identifier = value ?: ""
		}
}
