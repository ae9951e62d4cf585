package resource

/**
 * A resource identifier listed in a group's items relationship.
 */
interface Item
