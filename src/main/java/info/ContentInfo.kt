package info

/**
 * The info object of a content group in the browse feed, or an unknown info.
 */
interface ContentInfo
