package app.metadata.model

import java.util.Date

/**
 * Metadata for VOD content.
 *
 * @property availableSince availability start date.
 * @property programmeId programme identifier.
 * @property providerId provider of video asset id.
 * @property providerName provider of video asset name.
 */
class VodMetadata(
	var availableSince: Date? = null,
	var providerName: String? = null,
	var providerId: String? = null,
	var programmeId: String? = null
) : VideoMetadata() {

	/**
	 * Same identifier as the parent's, set directly since VOD has no channel-name hook.
	 */
	var assetIdentifier: String
		get() = identifier
		set(value) {
			identifier = value
		}

	/**
	 * Equality and hashing use only the four VOD fields; inherited metadata and assetIdentifier
	 * are ignored, so objects differing only there compare equal.
	 */
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is VodMetadata) return false
		if (availableSince != other.availableSince) return false
		if (providerName != other.providerName) return false
		if (providerId != other.providerId) return false
		if (programmeId != other.programmeId) return false

		return true
	}

	/**
	 * Standard 31-multiplier combine with null counted as 0; all fields null gives 0.
	 */
	override fun hashCode(): Int {
		var result = availableSince?.hashCode() ?: 0
		result = 31 * result + (providerName?.hashCode() ?: 0)
		result = 31 * result + (providerId?.hashCode() ?: 0)
		result = 31 * result + (programmeId?.hashCode() ?: 0)
		return result
	}

	override fun toString(): String {
		return "VodMetadata(availableSince=$availableSince, providerName=$providerName, providerId=$providerId, programmeId=$programmeId)"
	}
}
