package fp

/**
 * Where a tile shows its channel logo, which sets the logo's height in dp. In no file: written from
 * its callers (the rail cells name MEDIUM and LARGE; the channel logo presenter reads the height).
 */
enum class ChannelLogoLocation(val heightDp: Int) {
    MEDIUM(heightDp = 20),
    LARGE(heightDp = 28),
}
