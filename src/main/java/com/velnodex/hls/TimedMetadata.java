package com.velnodex.hls;

import com.velnodex.util.Constant;

import util.xml.XmlKt;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * Timed metadata at a presentation position, describing either an advert segment or a programme.
 * </p>
 */
public final class TimedMetadata implements Comparable
{
    public TimedMetadata( String                     mediaId,
                          int                        segmentNumber,
                          int                        segmentCount,
                          TypeWithinSegment          typeWithinSegment,
                          double                     offset,
                          double                     presentationPosition )
    {
        mIsAdvert = true;
        mMediaId = decodeString( mediaId );
        mOffset = offset;
        mProgrammeId = null;
        mSegmentCount = segmentCount;
        mSegmentNumber = segmentNumber;
        mStartPosition = presentationPosition;
        mTimestamp = System.currentTimeMillis();
        mTypeWithinSegment = typeWithinSegment;
        XmlKt.d( 32, Constant.getLogTag(), this.toString() );
    }
    
    public TimedMetadata( String programmeId, double presentationPosition )
    {
        mIsAdvert = false;
        mMediaId = null;
        mOffset = 0;
        mProgrammeId = decodeString( programmeId );
        mSegmentCount = 0;
        mSegmentNumber = 0;
        mStartPosition = presentationPosition;
        mTimestamp = System.currentTimeMillis();
        mTypeWithinSegment = null;
        XmlKt.d( 32, Constant.getLogTag(), this.toString() );
    }
 
    /**
     * First in sequence if advert metadata is SEGMENT:1 + START
     */
    public boolean isFirstInSequence()
    {
        int segmentNumber = mSegmentNumber;
        TypeWithinSegment type = mTypeWithinSegment;
        
        if (type == TypeWithinSegment.START && segmentNumber == 1)
        {
            return true;
        }
        
        return false;
    }
    
    public static String decodeString( String toDecode )
    {
        // Strip a leading 0x03 control character
        if( toDecode != null && toDecode.length() > 0 )
        {
            if( toDecode.charAt( 0 ) == '\u0003' ) toDecode = toDecode.substring( 1 );
        }
        return toDecode;
    }
    
    public int compareTo( Object other )
    {
      return Double.compare( this.mStartPosition, ( (TimedMetadata) other ).mStartPosition );
    }
    
    @Override
    public boolean equals( Object obj )
    {
        if ( obj == null ) return false;
        if ( this == obj ) return true;
        if ( getClass() != obj.getClass() ) return false;
        TimedMetadata other = (TimedMetadata) obj;
        if ( mIsAdvert != other.mIsAdvert ) return false;
        if ( mMediaId == null )
        {
            if ( other.mMediaId != null ) return false;
        }
        else if ( !mMediaId.equals( other.mMediaId ) ) return false;
        if ( Double.doubleToLongBits( mOffset ) != Double.doubleToLongBits( other.mOffset ) ) return false;
        if ( mProgrammeId == null )
        {
            if ( other.mProgrammeId != null ) return false;
        }
        else if ( !mProgrammeId.equals( other.mProgrammeId ) ) return false;
        if ( mSegmentCount != other.mSegmentCount ) return false;
        if ( mSegmentNumber != other.mSegmentNumber ) return false;
        if ( Double.doubleToLongBits( mStartPosition ) != Double.doubleToLongBits( other.mStartPosition ) ) return false;
        if ( mTypeWithinSegment != other.mTypeWithinSegment ) return false;
        return true;
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        result = prime * result + ( mIsAdvert ? 1231 : 1237 );
        result = prime * result + ( ( mMediaId == null ) ? 0 : mMediaId.hashCode() );
        long temp;
        temp = Double.doubleToLongBits( mOffset );
        result = prime * result + (int) ( temp ^ ( temp >>> 32 ) );
        result = prime * result + ( ( mProgrammeId == null ) ? 0 : mProgrammeId.hashCode() );
        result = prime * result + mSegmentCount;
        result = prime * result + mSegmentNumber;
        temp = Double.doubleToLongBits( mStartPosition );
        result = prime * result + (int) ( temp ^ ( temp >>> 32 ) );
        result = prime * result + ( ( mTypeWithinSegment == null ) ? 0 : mTypeWithinSegment.hashCode() );
        return result;
    }

    @Override
    public String toString()
    {
      double start = mStartPosition;
      if( mIsAdvert )
      {
        return "AdvertMetadata [ @" + String.format( "%.1f", new Object[]{ start } ) + " / " + mMediaId + " / " + mSegmentNumber + ":" + mSegmentCount + " / " + mTypeWithinSegment + ":" + String.format( "%.1f", new Object[]{ mOffset } ) + " ]";
      }
      return "ProgrammeMetadata [ @" + String.format( "%.1f", new Object[]{ start } ) + " / " + mProgrammeId + " ]";
    }
    
    public final long              mTimestamp;
    public final boolean           mIsAdvert;
    public final String            mMediaId;
    public final int               mSegmentCount;
    public final int               mSegmentNumber;
    public final double            mOffset;
    public final double            mStartPosition;
    public final String            mProgrammeId;
    public final TypeWithinSegment mTypeWithinSegment;
    
    public static enum TypeWithinSegment {
        END ( "E", 2 ), MID ( "M", 1 ), START ( "S", 0 );
        
        public static final Map<String, TypeWithinSegment> KEY_MAP;
        static
        {
            KEY_MAP = new HashMap<String, TypeWithinSegment>();
            
            TypeWithinSegment[] values = values();

            for ( TypeWithinSegment value : values )
            {
                KEY_MAP.put( value.mKey, value );
            }
        }
        
        public final String mKey;
        public final int    mOrder;
        
        private TypeWithinSegment( String key, int order )
        {
            mKey = key;
            mOrder = order;
        }

        /**
         * Indicates whether moving from the supplied type to this type is a sequential step.
         * 
         * e.g. 
         * MID.isInSequence( start ) - true
         * MID.isInSequence( mid ) - true
         * START.isInSequence( end ) - false
         * 
         * @param type the type to check.
         * @return true if is in sequence, false otherwise.
         */
        public boolean isInSequence( TypeWithinSegment type )
        {
            if ( type == null ) return true;
            int diff = mOrder - type.mOrder;
            if ( this == MID && diff == 0 ) return true;
            if ( diff <= 0 ) return false;
            return true;
        }

        public static TypeWithinSegment getForKey( String key )
        {
            return KEY_MAP.get( key );
        }
    };
}
