/*
 * Builds an EventData from a comma-separated list of key=value tags. parse rejects blank text,
 * stores the given begin and end times, then hands the text to extractSpanData. extractSpanData
 * walks the tokens in order and copies each recognised key into its field. A repeated key
 * overwrites the earlier value, while audio and subtitle language keys are matched by prefix and
 * suffix, not by exact name.
 */
package com.sky.core.player.sdk.addon.eventBoundary

import app.player3.EventData

class EventBoundaryParserImpl : EventBoundaryParser
{
   companion object
   {
      private const val UNIQUE_COUNTER_ATTR = "c.up"
      private const val RESTARTABLE_AFFIRMATIVE = "Y"
      private const val PROGRAMME_EVENT_ID_ATTR = "p.eid"
      private const val PROGRAMME_PARENTAL_RATING_ATTR = "p.pr"
      private const val PROGRAMME_EVENT_RATING_ATTR = "p.ev"
      private const val PRESENT_ID_ATTR = "p.id"
      private const val PROGRAMME_START_TIME_ATTR = "p.st"
      private const val PROGRAMME_DURATION_ATTR = "p.dur"
      private const val PROGRAMME_TIMEZONE_ATTR = "p.tz"
      private const val START_AUDIO_ATTR = "p.a"
      private const val START_SUBTITLE_ATTR = "p.s"
      private const val END_LANGUAGE_ATTR = ".id" // e.g. Audio languages are specified by [p.aN.id] where N is the 0 indexed list entry
      private const val PROGRAMME_RESTARTABLE_ATTR = "p.rst"
      private const val PROGRAMME_NEXT_EVENT_ID_ATTR = "f.eid"
      private const val FOLLOWING_ID_ATTR = "f.id"
   }

   // Case-insensitive: "true", "TRUE", "Y" and "y" give true; any other value, including "N" or
   // "1", gives false.
   private fun isRestartable( value: String ) = (value.toBoolean() || RESTARTABLE_AFFIRMATIVE.equals( value, true ))
   internal fun extractSpanData( pText: String, eventData: EventData )
   {
      // Trailing empty tokens are dropped, so "c.up=1," yields one token; an empty token in the
      // middle stays and reaches the size check below.
      val tokens = pText.split(",".toRegex()).dropLastWhile { it.isEmpty() }
      for (token in tokens)
      {
         val pair = token.split("=".toRegex()).dropLastWhile { it.isEmpty() }
         if (pair.size != 2)
            // A token without exactly one key and one non-empty value ends the whole loop, not
            // just this token: "p.id=5,bad,p.ev=X" sets presentId only, and "p.id=" also stops
            // because its empty value is dropped.
            break

         val key = pair[ 0 ].trim()
         val value = pair[ 1 ].trim()
         val longValue: Long
         val integerValue: Int
         when (key)
         {
            UNIQUE_COUNTER_ATTR ->
               eventData.uniqueCounter = value

            PROGRAMME_RESTARTABLE_ATTR ->
               eventData.isRestartable = isRestartable( value )

            PROGRAMME_EVENT_ID_ATTR ->
               eventData.currentEventId = value

            PROGRAMME_PARENTAL_RATING_ATTR ->
               eventData.programmeRating = value

            PROGRAMME_EVENT_RATING_ATTR ->
               eventData.eventRating = value

            PRESENT_ID_ATTR ->
               eventData.presentId = value

            PROGRAMME_START_TIME_ATTR ->
            {
               // A non-numeric value is ignored.
               longValue = value.toLongOrNull() ?: continue
               eventData.programmeStartTime = longValue
            }

            PROGRAMME_DURATION_ATTR ->
            {
               // As with start time, a non-integer such as "90.5" skips this token and leaves any
               // earlier duration in place.
               integerValue = value.toIntOrNull() ?: continue
               eventData.programmeDuration = integerValue
            }

            PROGRAMME_TIMEZONE_ATTR ->
               eventData.eventTimeZone = value

            PROGRAMME_NEXT_EVENT_ID_ATTR ->
               eventData.nextEventId = value

            FOLLOWING_ID_ATTR ->
               eventData.followingId = value

            else ->
            {
               // "p.a0.id=eng" adds "eng" to the audio list and "p.s1.id=fre" adds "fre" to
               // subtitles; any other unknown key is ignored.
               if( key.startsWith( START_AUDIO_ATTR ) && key.endsWith( END_LANGUAGE_ATTR) )
                  eventData.addAudioLanguage( value )
               else
               if( key.startsWith( START_SUBTITLE_ATTR ) && key.endsWith( END_LANGUAGE_ATTR) )
                  eventData.addSubtitleLanguage( value )
            }
         }
      }
   }

   override fun parse( tagsText: String, beginTime: String?, endTime: String?): EventData?
   {
      // Blank input gives null, which the TTML wrapper drops.
      if( tagsText.isBlank() )
         return null

      val eventData = EventData()
      eventData.beginTime = beginTime
      eventData.endTime = endTime
      extractSpanData( tagsText, eventData )
      return eventData
   }
}
