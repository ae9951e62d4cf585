/*
 * Turns SamQueryParameters into a query map holding only the entries whose keys appear as {name}
 * placeholders in the template, with null values dropped and the rest converted to strings. The
 * template text itself is never substituted or returned.
 */
package sam

class SamQueryBuilder {
    fun buildQueryParams(configTemplate: String?, parameters: SamQueryParameters): Map<String, String> {
        // A null or blank config template is replaced by the generated default template.
        val effectiveTemplate =
            configTemplate?.takeIf { it.isNotBlank() } ?: SamQueryParameters.buildTemplate()
        // Names of the {placeholder} entries present in the template
        val placeholders = "\\{(\\w+)\\}"
            .toRegex()
            .findAll(effectiveTemplate)
            .map { it.groupValues[1] }
            .toSet()
        return parameters.toMap()
            .filterKeys { it in placeholders }
            .filterValues { it != null }
            .mapValues { it.value.toString() }
    }
}
