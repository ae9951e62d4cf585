package app.badging

// Channel items name their badging class Badging2; it is declared as Badging.
typealias Badging2 = Badging
