package contenttype

import app.catalog2.ContentMarker

/** The content's type, for logs: the name of its kind (Series, Programme, ShortForm...). */
fun ContentMarker.typeOf(): String = this::class.java.simpleName
