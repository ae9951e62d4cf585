package content

/** Marks an item that a search can return. */
interface Classified
