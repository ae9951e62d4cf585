package info

/**
 * The info object behind a rail or tile action: a collection, a catalogue link, or an unknown info.
 */
interface ActionInfo
