/*
 * Copies a language DTO field by field into the summary Language model.
 */
package app.summary.mapping

import app.language2.Language
import talvitia.LanguageDto

fun LanguageDto.toSummaryModel(): Language =
    Language(
        code = code,
        name = name,
        rank = rank,
        isDefault = isDefault
    )
