package app.catalog.model

// The catalog models below carry a "2" in their class names but name themselves without it (see
// their toString); callers use the plain names.

typealias Advisory = Advisory2

typealias Collection = Collection2

typealias PlaybackType = PlaybackType2
