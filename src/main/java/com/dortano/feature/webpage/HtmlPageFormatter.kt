package com.dortano.feature.webpage

internal fun String.buildHtmlPage(bookFontPath: String, boldFontPath: String) =
    wrapHtmlBody(bookFontPath, boldFontPath)

private fun buildFontFace(name: String, path: String): String {
    // The path is given without extension; for example "fonts/book" becomes "fonts/book.ttf".
    return "@font-face { font-family: $name; src: url('${path}.ttf') }"
}

/**
 * Wraps the string in our own html, head, style and body tags, unless it
 * already contains an <html>, <style> or <body> tag.
 */
private fun String.wrapHtmlBody(bookFontPath: String, boldFontPath: String): String {
    // Any one of the three tags counts as a full page, so such content is returned unchanged and
    // gets no fonts or margins.
    return if (!contains("<html>") && !contains("<style>") && !contains("<body>")) {
        buildString {
            append("<html>")
            append("<head>")
            append("<style>")
            append(buildFontFace("book", bookFontPath))
            append(buildFontFace("bold", boldFontPath))
            // Body text uses the book face with 14px side margins, while h1 headings use the bold
            // face.
            append("body { font-family: book; margin-left: 14px; margin-right:14px }")
            append("h1 { font-family: bold }")
            append("</style>")
            append("</head>")
            append("<body>")
            append(this@wrapHtmlBody)
            append("</body>")
            append("</html>")
        }
    } else {
        this
    }
}
