/*
 * Maps a sponsor DTO to the catalog Sponsor, fixing the type to Sponsor and reducing the timestamp
 * to a calendar date.
 */
package app.mapping3

import app.catalog2.Sponsor
import app.catalog2.ContentType2
import app.shortform.SponsorDto
import java.time.ZoneId

/**
 * A null credits list or timestamp leaves creditList or date null; otherwise the date is read
 * after the system default zone is attached with atZone.
 */
fun SponsorDto.toSponsor() = Sponsor(name = name,
                                     type = ContentType2.Sponsor,
                                     creditList = credits?.map { it.toCredit() },
                                     options = options,
                                     date = timestamp?.atZone(ZoneId.systemDefault())?.toLocalDate(),
                                     imageUrl = imageUrl,
                                     imageAltText = imageAltText,
                                     logoUrl = logoUrl,
                                     logoAltText = logoAltText)
