package breakpoints

/*
 * The window width breakpoints the player's overlays size themselves by (in no file; written from
 * its callers, the ad countdown disclaimer): a phone-wide window, then the compact and the expanded
 * large-screen widths.
 */
enum class ResponsiveBreakpoints {
    Mobile,
    WaterfallCompact,
    WaterfallExpanded,
}
