package hero

/**
 * Declared in no file; written from its callers (the UHD badges use case, which keys each badge by
 * type, and the PDP's tracking delegator, which reports the shown types' values): the value is the
 * config key of the badge's logo (`contentMetadata`).
 */
enum class UhdBadgeType(val value: String) {
    LOGO_4K("logo_4k"),
    DOLBY_VISION_ATMOS("dolby_vision_atmos"),
    DOLBY_VISION("dolby_vision"),
    HDR("hdr"),
    DOLBY_ATMOS("dolby_atmos"),
}
