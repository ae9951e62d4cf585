package playback

/**
 * The answer of a schedule item access check when the item's asset rights hold; a denied item
 * answers [EntitlementDenied] instead.
 */
internal data object ScheduleAccessGranted
