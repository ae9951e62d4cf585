package resource

/**
 * A resource that the atom feed can link to, and so one that may stand in a relationship's data list.
 */
interface Linkable
