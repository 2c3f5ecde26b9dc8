package com.welsalia.h5pay.sdk;

import android.util.Log;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

/**
 * Reads the gateway's XML answer into a ResponseEntity. The elements status, pay_url, error_code
 * and error_message are taken wherever they sit in the document (names compared without case or
 * underscores, so payUrl and PAY_URL count too).
 */
public class ResponseParser
{
	/**
	 * The entity, or null when the text is not XML or holds none of those elements.
	 */
	public static ResponseEntity parseResponse(String xml)
	{
		if (xml == null)
		{
			return null;
		}
		try
		{
			XmlPullParser parser = Xml.newPullParser();
			// Trimmed so whitespace before the XML declaration doesn't make the parser fail.
			parser.setInput(new StringReader(xml.trim()));
			ResponseEntity entity = new ResponseEntity();
			boolean found = false;
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next())
			{
				if (event != XmlPullParser.START_TAG)
				{
					continue;
				}
				// pay_url, payUrl and PAY_URL all become payurl.
				String name = parser.getName().replace("_", "").toLowerCase();
				if ("status".equals(name))
				{
					// nextText throws if the element has child elements, which ends in the catch
					// and null. A repeated element overwrites the earlier value.
					entity.setStatus(parser.nextText().trim());
					found = true;
				} else if ("payurl".equals(name))
				{
					entity.setPayUrl(parser.nextText().trim());
					found = true;
				} else if ("errorcode".equals(name))
				{
					entity.setErrorCode(parser.nextText().trim());
					found = true;
				} else if ("errormessage".equals(name))
				{
					entity.setErrorMessage(parser.nextText().trim());
					found = true;
				}
			}
			// XML with none of the four elements is treated like a parse failure.
			return found ? entity : null;
		} catch (Exception e)
		{
			Log.i("Tag", "解析xml异常:" + e.getMessage());
			return null;
		}
	}
}
