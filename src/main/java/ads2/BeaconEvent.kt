/*
 * Maps beacon events to wire strings; break events alone are upper case.
 */
package ads2

enum class BeaconEvent(val value: String) {
    BreakEnd("BREAK_END"),
    BreakStart("BREAK_START"),
    Complete("complete"),
    Empty("empty"),
    Error("error"),
    Impression("impression"),
    Start("start"),
}
