package resource

import app.catalog2.ContentType2 as ResourceType

/**
 * A JSON:API resource object of the atom feed: every resource carries the type string it was
 * sent with, read into ResourceType.
 */
interface Typed {
    val type: ResourceType
}
