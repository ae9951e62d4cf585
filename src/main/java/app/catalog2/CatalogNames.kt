package app.catalog2

// The catalog models below carry a "2" in their class names but name themselves without it (see
// their toString); callers in this package use the plain names.

typealias Badging = Badging2

typealias ContentType = ContentType2

typealias Duration = Duration2

typealias FanCriticRating = FanCriticRating2
