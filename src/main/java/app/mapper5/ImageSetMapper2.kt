package app.mapper5

import app.catalog2.AudioTrack2
import app.catalog2.Availability
import app.catalog2.Format
import app.catalog2.Formats
import app.catalog2.OfferStage
import app.catalog2.ProviderType
import dto.AvailabilityDto
import dto.FormatDto
import dto.Markers

object ImageSetMapper2 {

    /**
     * Each header key becomes one track, keeping its value list in map iteration order.
     */
    private fun toHeaderList(map: Map<String, List<String>>): List<AudioTrack2> {
        return map.map { AudioTrack2(language = it.key, formats = it.value) }
    }

    /**
     * Optional parts stay null when absent instead of being defaulted.
     */
    private fun toImage(d: FormatDto): Format {
        return Format(
            contentId = d.contentId,
            startOfCredits = d.startOfCredits,
            eventStage = d.eventStage?.let { OfferStage.fromValue(it) },
            availability = d.availability?.let { toFormatAvailability(it) },
            audioTracks = d.audioTracks?.let { toHeaderList(it) },
            markers = d.markers?.let { toImageDetails(it) }
        )
    }

    /**
     * Each map key fills at most one quality slot, matched case-insensitively, so "hd" and "HD"
     * both land in hd. Keys other than SD, HD and UNKNOWN yield an all-null entry that only
     * matters if nothing else matches. An empty map yields an entry with every quality null.
     */
    fun mergeImages(formats: Map<String, FormatDto>): Formats {
        val list = formats.map { (key, value) ->
            Formats(
                sd = if (key.uppercase() == "SD") toImage(value) else null,
                hd = if (key.uppercase() == "HD") toImage(value) else null,
                unknown = if (key.uppercase() == "UNKNOWN") toImage(value) else null
            )
        }

        // For each quality the first entry that carries it wins.
        return list.fold(Formats(sd = null, hd = null, unknown = null)) { acc, next ->
            Formats(
                sd = acc.sd ?: next.sd,
                hd = acc.hd ?: next.hd,
                unknown = acc.unknown ?: next.unknown
            )
        }
    }

    /**
     * Times and flags pass through; media type and offer stage are read by their wire values.
     */
    private fun toFormatAvailability(d: AvailabilityDto): Availability {
        return Availability(
            available = d.available,
            customerPlayableDateTime = d.customerPlayableDateTime,
            downloadable = d.downloadable,
            mediaType = d.mediaType?.let { ProviderType.fromValue(it) },
            offerStartTs = d.offerStartTs,
            offerEndTs = d.offerEndTs,
            freeOfferEndTs = d.freeOfferEndTs,
            extendedOfferEndTs = d.extendedOfferEndTs,
            offerStage = d.offerStage?.let { OfferStage.fromValue(it) },
            streamable = d.streamable,
        )
    }

    private fun toImageDetails(d: Markers): app.catalog2.Markers {
        return app.catalog2.Markers(
            eoi = d.eoi,
            eor = d.eor,
            hsi = d.hsi,
            hsr = d.hsr,
            socr = d.socr,
            soi = d.soi,
            sor = d.sor,
            spi = d.spi,
            spr = d.spr,
            voec = d.voec
        )
    }

}
