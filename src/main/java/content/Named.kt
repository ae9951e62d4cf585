package content

/** Marks a sections item that can stand as a group's hero. */
interface Named
