package resource

/**
 * A resource known by its id alone, such as a live tile.
 */
interface Identified
