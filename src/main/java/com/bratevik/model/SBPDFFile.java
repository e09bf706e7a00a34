package com.bratevik.model;

import android.graphics.RectF;

import com.sun.pdfview.PDFFile;
import com.sun.pdfview.PDFObject;
import com.sun.pdfview.PDFParseException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import net.sf.andpdf.nio.ByteBuffer;

/**
 * Adds a media box lookup by page number on top of the PDFFile parser.
 */
public class SBPDFFile extends PDFFile
{
	public SBPDFFile(ByteBuffer b) throws IOException
	{
		super(b);
	}
	
	/**
	 * Get the media box for a given page number.
	 */
	public RectF getMediaBox(int pageNumber)
	{
		// Any failure returns null instead of throwing. This includes a page past the end, where
		// findPage yields null and the lookup below then fails.
		PDFObject pageObj = null;
		RectF rect = null;
		try
        {
    	    HashMap<String, PDFObject> resources = new HashMap<String, PDFObject>();
    	    // Page numbers count from 1. A kid without Count counts as one page, so page 1 matches
    	    // the first leaf.
    	    PDFObject node = findPage(getRoot().getDictRef("Pages"), 0, pageNumber, resources);
    	    // MediaBox may be set on an ancestor Pages node rather than on the page itself.
    	    pageObj = getInheritedValue(node, "MediaBox");
    	    rect = parseRect(pageObj);
    	} catch(Exception e) {
    		return null;
        }

		return rect;
	}

	/**
	 * Helper to find the dictionary that represents a page.
	 */
	private PDFObject findPage(PDFObject node, int count, int page, Map<String, PDFObject> inheritedResources) throws PDFParseException
	{
	    PDFObject resObj = node.getDictRef("Resources");
        
	    if (resObj != null)
	    {
	        // putAll replaces existing keys, so Resources on deeper nodes override those inherited
	        // from ancestors.
	        inheritedResources.putAll(resObj.getDictionary());
	    }

	    // we are looking for a page with the right number
	    PDFObject type = node.getDictRef("Type");
	    if (type != null && type.getStringValue().equals("Page"))
	    {
	        // if this is the one, return it
	        return node;
	    }
	    else
	    {
	        // otherwise, hunt down the kids and recurse
	        PDFObject kidsArray = node.getDictRef("Kids");
	        PDFObject[] kids = null;
	     
	        if (kidsArray != null)
	        {
	            kids = kidsArray.getArray();
	        }
	     
	        if (kids == null)
	        {
	            // no kids: probably means this is a page frame
	            return null;
	        }
	 
	        for (int i = 0; i < kids.length; i++)
	        {
	            PDFObject kid = kids[i];
	            // A kid with no Count entry is taken to be a single page.
	            int cnt = 1;
	            PDFObject cntObj = kid.getDictRef("Count");
	            if (cntObj != null)
	            {
	                // node - need to recurse
	                cnt = cntObj.getIntValue();
	            }
	
	            // Example: kids with Counts 3 and 2 and page 4. The first kid gives 0+3 < 4, so
	            // count becomes 3. The second gives 3+2 >= 4, so the search descends into it with
	            // count 3.
	            if ((count + cnt) >= page)
	            {
	                // this kid is in the subtree spanned by this node.
	                return findPage(kid, count, page, inheritedResources);
	            }

	            count += cnt;
	        }
	     
	        // The page number exceeds the pages counted under this node.
	        return null;
	    }
	}

	/**
	 * Helper to find an inherited value, looking up the parent chain.
	 * @throws PDFParseException
	 */
	private PDFObject getInheritedValue(PDFObject node, String key) throws PDFParseException
	{
		PDFObject value = node.getDictRef(key);
		if (value == null)
		{
			// try the parent node
			PDFObject parent = node.getDictRef("Parent");
			if (parent != null)
			{
				// Walks up until some node holds the key; null if the root lacks it too.
				value = getInheritedValue(parent, key);
			}
			else
			{
				// node didn't have a parent. give up
				value = null;
			}
		}
		
		return value;
	}
}
