/*
 * Copies a facts DTO's icon and text into a Facts2 value.
 */
package app.mapper5

import app.catalog2.Facts2
import dto.FactsDto

object LinkRefMapper {

    fun map(fact: FactsDto): Facts2 =
        Facts2(
            factIcon = fact.factIcon,
            factText = fact.factText
        )
}
