package resource

/**
 * A resource whose display comes from its attributes object, such as a rail.
 */
interface Attributed
