package app.catalog.model

// The catalog models below carry a "2" in their class names but name themselves without it (see
// their toString); callers use the plain names.

typealias Advisory = Advisory2

typealias Collection = Collection2

typealias PlaybackType = PlaybackType2

// Here the classes carry the plain names and callers add the "2".

typealias AlternativeDate2 = AlternativeDate

typealias AudioTrack2 = AudioTrack

typealias Badging2 = Badging

typealias Facts2 = Facts

typealias FanCriticRating2 = FanCriticRating

typealias Group2 = Group
