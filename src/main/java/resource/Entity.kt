package resource

/**
 * A resource that groups other resources (a group of rails or links).
 */
interface Entity
