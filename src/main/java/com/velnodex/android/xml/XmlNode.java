/*
 * Element tree node with a name, attributes, child nodes and optional text, which toString renders
 * back as XML markup by recursing into each child.
 */
package com.velnodex.android.xml;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class XmlNode
{
    public final String mName;
    public final HashMap mAttributes;
    
    public final ArrayList mChildren;
    public String mText;
    
    public XmlNode(String name, HashMap attributes)
    {
    	this.mChildren = new ArrayList();
        this.mName = name;
        // Copies the given map, so later changes to the caller's map do not reach this node; a
        // null map throws here.
        this.mAttributes = new HashMap(attributes);
    }

    @Override
    public final String toString()
    {
    	StringBuilder builder = new StringBuilder();
    	builder.append('<').append(mName);
        for(Iterator entries = mAttributes.entrySet().iterator(); entries.hasNext();)
        {
            java.util.Map.Entry entry = (java.util.Map.Entry)entries.next();
            String key = (String)entry.getKey();
            String value = (String)entry.getValue();
            builder.append(' ').append(key).append("=\"").append(value).append('"');
        }

        // An element with no children and no text is written self-closing, as <a x="1"/>.
        if(mChildren.size() == 0 && mText == null)
        {
        	builder.append( "/>");
        }
        else
        {
        	builder.append( '>');
            // Text is written before any children, and attributes appear in HashMap iteration
            // order.
            if(mText != null)
            	builder.append( mText);
            
            XmlNode child;
            // The update clause appends each child after the body fetches it, so children appear
            // in insertion order.
            for(Iterator children = mChildren.iterator(); children.hasNext(); builder.append(child.toString()))
                child = (XmlNode)children.next();

            builder.append('<').append('/').append(mName).append('>');
        }
        return builder.toString();
    }

	public final List getChildren() 
	{
		// Callers get a read-only view, though mChildren itself stays public and changeable.
		return Collections.unmodifiableList(this.mChildren);
	}
}
