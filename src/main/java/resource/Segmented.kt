package resource

/**
 * A resource served per audience segment, such as a banner set.
 */
interface Segmented
