/*
 * Turns TTML timed-text metadata into EventData objects. The TTML parser extracts events, and the
 * text, start time and end time of each RawTTMLEvent go through the event boundary parser. Only
 * non-null results that pass isValid are kept. canParse and parseTime delegate straight to the
 * TTML parser.
 */
package com.sky.core.player.sdk.addon.eventBoundary

import com.sky.core.player.sdk.addon.ttml.RawTTMLEvent
import com.sky.core.player.sdk.addon.ttml.RawTTMLEventExtractor
import com.sky.core.player.sdk.addon.ttml.TTMLParser
import com.sky.core.player.sdk.addon.ttml.TTMLParserImpl
import com.sky.core.player.sdk.data.EventData

class EventBoundaryTTMLParserImpl( private val ttmlParser: TTMLParser                    = TTMLParserImpl( listOf(RawTTMLEventExtractor() ) ),
                                   private val eventBoundaryParser: EventBoundaryParser  = EventBoundaryParserImpl()
                                 ) : EventBoundaryTTMLParser
{
   override fun canParse( timedTextMetaData: String ): Boolean
   {
      return ttmlParser.isValid( timedTextMetaData )
   }

   override fun parse( timedTextMetaData: String ): List<EventData>
   {
      try
      {
         return ttmlParser.parse( timedTextMetaData ).filterIsInstance<RawTTMLEvent>().mapNotNull { rawEvent ->
            eventBoundaryParser.parse( rawEvent.event, rawEvent.startTime, rawEvent.endTime )?.let { if( it.isValid() ) it else null }
         }
      }
      catch (ex: NoSuchElementException)
      {
         // Either caught exception discards every event parsed so far and yields an empty list;
         // other exception types propagate.
         println(ex.message)
      }
      catch (ex: IllegalArgumentException)
      {
         println(ex.message)
      }
      return emptyList()
   }

   override fun parseTime( text: String ) = ttmlParser.parseTime( text )
}
