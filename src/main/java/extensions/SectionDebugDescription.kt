package extensions

import app.catalog2.Section
import app.tiles2.id

/**
 * A section's kind and id for the log (in no file; written from GroupAdapter's call, which logs
 * the sections it filters out).
 */
fun Section.debugDescription(): String = "${this::class.simpleName}(id=$id)"
