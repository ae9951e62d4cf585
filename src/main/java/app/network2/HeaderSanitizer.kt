package app.network2

public object HeaderSanitizer {

    /**
     * Space, pipe, dash, dot, parentheses, colon and semicolon survive; any other character is
     * removed, so an all-invalid header becomes empty.
     */
    public fun sanitize(header: String): String {
        // Drops every character outside the allowed header character set.
        return Regex("[^A-Za-z0-9_| \\-.();:]").replace(header, "")
    }
}
