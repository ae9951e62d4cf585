package app.pagetype

/** The page types under the name most callers use; the entries live in [PageType2]. */
typealias PageType = PageType2
