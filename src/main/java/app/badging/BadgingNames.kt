package app.badging

// Channel items name their badging class Badging2; it is declared as Badging.
typealias Badging2 = Badging

// Schedule items name their content type ContentType; it is declared as ContentType2.
typealias ContentType = ContentType2
