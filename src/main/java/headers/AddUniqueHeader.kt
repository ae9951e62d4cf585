package headers

import okhttp3.Request

/**
 * Adds the header [name] with [value] unless the incoming [request] already carries a header of
 * that name (a value the caller put on the request wins) or [value] is null. Returns the builder,
 * so calls chain.
 */
fun Request.Builder.addUniqueHeader(name: String, value: String?, request: Request): Request.Builder {
    if (value != null && request.header(name) == null) {
        addHeader(name, value)
    }
    return this
}
