/*
 * Maps a hero DTO, either a programme or a series, to Content.
 */
package app.mapping3

import app.shortform.HeroDto
import app.shortform.ProgrammeDto
import app.shortform.SeriesDto
import app.catalog2.Content as Hero

fun HeroDto.toReference(): Hero = when (val hero = this) {
    is ProgrammeDto -> hero.toProgramme()
    is SeriesDto -> hero.toSeries()
}
