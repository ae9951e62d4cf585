/*
 * Immutable snapshot of one persona, holding its identity, type, segment list and edit and delete
 * flags, plus optional nested settings such as avatar, controls, playback, onboarding and games.
 * links maps string keys to link entities, and each nullable section may be absent.
 */
package app.profiles.entity

data class PersonaEntity(
  val id: String,
  val displayName: String,
  val type: PersonaType,
  val segments: List<SegmentType>,
  val avatar: AvatarEntity?,
  val accessibility: AccessibilityEntity?,
  val isAccountHolder: Boolean,
  val obfuscatedIds: PersonaObfuscatedId?,
  val isFailover: Boolean,
  val dataCapture: PersonaDataCapture?,
  val controls: PersonaControls?,
  val links: Map<String, PersonaLinkEntity>,
  val displayLanguage: String?,
  val displayLanguageLabel: String?,
  val canEdit: Boolean,
  val canDelete: Boolean,
  val autoplay: PersonaVideoPlaybackSettings?,
  val onboarding: PersonaOnboarding?,
  val games: PersonaGames?,
) {
  /**
   * Names the persona's kind, which is separate from the SegmentType values held in segments.
   */
  enum class PersonaType {
    Adult, Kid, Teen
  }

  /**
   * A persona holds a list of these, so it can carry several segments at once.
   */
  enum class SegmentType {
    Default, Standard, Teen, Kids
  }
}
