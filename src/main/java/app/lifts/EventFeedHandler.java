/*
 * Parses event feeds with SAX and turns each record element into a JsonObject that is handed to an
 * EventManager. Both callbacks pick a field layout by resolving the app's device type through
 * FeedTypeResolver on every call, and codes with no case are ignored. startElement opens a fresh
 * sink.currentEvent at each record element and, for the child elements it wants, arms the text
 * buffer with an empty string. characters appends only while that buffer is non-null, and
 * endElement files the buffer under an event key or, at the record's end, passes the object to
 * addEvent. Some layouts read fields from start-tag attributes instead of element text.
 */
package app.lifts;

import com.welriria.app.TappedApp;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import types.FeedTypeResolver;
import model.NumberValue;
import model.JsonObject;

public final class EventFeedHandler extends DefaultHandler
{
	/**
	 * Character buffer for the element being read. A null value means nothing is captured, so text
	 * outside the armed elements is dropped; startElement sets it to "" and endElement resets it
	 * to null.
	 */
	public String text;
	/**
	 * Receives finished events and owns currentEvent, the object that every field below is written
	 * into.
	 */
	public final EventManager sink;

	public EventFeedHandler(EventManager eventSink) { sink = eventSink; }

	/**
	 * SAX may split one element's text over several calls, so pieces are concatenated rather than
	 * replaced; the null check is the only switch between capturing and ignoring.
	 */
	@Override
	public final void characters(final char[] chars, final int offset, final int length)
	{
		final String current = text;
		if (current != null) text = current.concat(new String(chars, offset, length));
	}

	/**
	 * Names are compared case-sensitively against localName, so each case must spell them exactly
	 * as its feed does and exactly as the matching startElement case arms them.
	 */
	@Override
	public final void endElement(final String ns, final String localName, final String qName)
	{
		// The label lets the default branch leave the switch directly; every branch, including
		// default, still reaches the buffer reset after the switch.
		handle: switch (FeedTypeResolver.resolve(TappedApp.deviceType))
		{
			case 1:
				// The closing record tag hands the whole accumulated object to the sink, and the
				// inner break skips the field checks.
				if (localName.equals("item"))
				{
					sink.addEvent(sink.currentEvent);
					break;
				}
				if (text != null)
					if (localName.equals("startdate"))
						sink.setDate("eventStart", text);
					else if (localName.equals("endDate"))
						sink.setDate("eventEnd", text);
					else if (localName.equals("title"))
					{
						// Keeps only the part after the first " - ": for "Sat - Ski Race" the
						// index is 3 and substring(6) gives "Ski Race". A separator at index 0, or
						// none at all, keeps the full text.
						final int separator = text.indexOf(" - ");
						if (separator > 0)
							sink.currentEvent.putString(text.substring(separator + 3), "eventTitle");
						else
							sink.currentEvent.putString(text, "eventTitle");
					}
					else if (localName.equals("description"))
						sink.currentEvent.putString(text, "eventDescription");
					else if (localName.equals("link"))
						sink.currentEvent.putString(text, "eventLink");
					else if (localName.equals("url"))
						sink.currentEvent.putString(text, "eventImageURL");
				break;
			case 3:
				if (localName.equals("row"))
				{
					sink.addEvent(sink.currentEvent);
					break;
				}
				// Every ">" is removed from startdate before it reaches setDate, and an expiry
				// element also writes eventStart, so whichever of the two closes later is the last
				// value passed for the start. Description text goes under "title_link" and only
				// when non-empty.
				if (text != null)
					if (localName.equals("startdate"))
						sink.setDate("eventStart", text.replace(">", ""));
					else if (localName.equals("expiry"))
						sink.setDate("eventStart", text);
					else if (localName.equals("title"))
						sink.currentEvent.putString(text, "eventTitle");
					else if (localName.equals("description"))
					{
						if (text.length() > 0)
							sink.currentEvent.putString(text, "title_link");
					}
				break;
			case 4:
				if (localName.equals("item"))
				{
					sink.addEvent(sink.currentEvent);
					break;
				}
				if (text != null)
					if (localName.equals("startDate"))
						sink.setDate("eventStart", text);
					else if (localName.equals("endDate"))
						sink.setDate("eventEnd", text);
					else if (localName.equals("title"))
						sink.currentEvent.putString(text, "eventTitle");
					else if (localName.equals("description"))
						sink.currentEvent.putString(text, "eventDescription");
					else if (localName.equals("link"))
						sink.currentEvent.putString(text, "eventLink");
					else if (localName.equals("image"))
					{
						// An empty image name adds nothing; otherwise the name is appended to a
						// fixed events-image base path, so "a.jpg" becomes that path ending in
						// "a.jpg".
						if (!text.isEmpty())
						{
							final String absoluteURL = String.format("https://www.resort.example/events/images/%s", text);
							sink.currentEvent.putString(absoluteURL, "eventImageURL");
						}
					}
				break;
			case 24:
			case 23:
				// Title, dates, link and image were taken from the start tag's attributes, so only
				// the description is read as text here.
				if (localName.equals("event"))
					sink.addEvent(sink.currentEvent);
				else if (text != null)
					if (localName.equals("description"))
						sink.currentEvent.putString(text, "eventDescription");
				break;
			case 5:
			case 12:
				// Every field of this layout comes from the start tag's attributes, so the end tag
				// only submits the object.
				if (localName.equals("Event"))
					sink.addEvent(sink.currentEvent);
				break;
			case 6:
				// Once text is null the remaining name tests are skipped with a single break
				// instead of being nested under a check.
				if (localName.equals("Event"))
					sink.addEvent(sink.currentEvent);
				else if (text == null) break;
				else if (localName.equals("timestamp_start"))
					sink.setDate("eventStart", text);
				else if (localName.equals("timestamp_fin"))
					sink.setDate("eventEnd", text);
				else if (localName.equals("title"))
					sink.currentEvent.putString(text, "eventTitle");
				else if (localName.equals("description"))
					sink.currentEvent.putString(text, "eventDescription");
				else if (localName.equals("long_description"))
					sink.currentEvent.putString(text, "eventDetail");
				break;
			// Title, dates, link and the featured flag come from attributes. The CDATA check
			// strips 9 leading and 3 trailing characters, so "<![CDATA[Hi]]>" is stored as "Hi".
			case 7:
				if (localName.equals("event"))
					sink.addEvent(sink.currentEvent);
				else if (text != null)
					if (localName.equals("description"))
						// Strip a surrounding CDATA marker if present
						sink.currentEvent.putString(text.startsWith("<![CDATA[") && text.endsWith("]]>")
							? text.substring(9, text.length() - 3) : text, "eventDescription");
				break;
			case 8:
				if (localName.equals("item"))
				{
					sink.addEvent(sink.currentEvent);
					break;
				}
				if (text != null)
					if (localName.equals("description"))
						// Strip a surrounding CDATA marker if present
						sink.currentEvent.putString(text.startsWith("<![CDATA[") && text.endsWith("]]>")
							? text.substring(9, text.length() - 3) : text, "eventDescription");
					else if (localName.equals("title"))
					{
						// The title is expected as "date | title". The regex " [|] " matches a
						// literal pipe with a space on each side. With no such separator,
						// components has one element and the item gets no start, so addEvent
						// drops it.
						final String[] components = text.split(" [|] ");
						// For "Fri | Parade" the split gives ["Fri", "Parade"]; the second part
						// becomes the title and the first is passed to setDate as the start.
						if (components.length > 1)
						{
							sink.currentEvent.putString(components[1], "eventTitle");
							sink.setDate("eventStart", components[0]);
						}
					}
					else if (localName.equals("link"))
						sink.currentEvent.putString(text, "eventLink");
				break;
			case 9:
				if (localName.equals("item"))
				{
					sink.addEvent(sink.currentEvent);
					break;
				}
				if (text != null)
					if (localName.equals("title"))
						sink.currentEvent.putString(text, "eventTitle");
					else if (localName.equals("link"))
						sink.currentEvent.putString(text, "eventLink");
					else if (localName.equals("description"))
						sink.currentEvent.putString(text, "eventDescription");
					else if (localName.equals("start_date"))
						sink.setDate("eventStart", text);
					else if (localName.equals("end_date"))
						sink.setDate("eventEnd", text);
				break;
			case 11:
				if (localName.equals("event"))
				{
					sink.addEvent(sink.currentEvent);
					break;
				}
				if (text != null)
					if (localName.equals("date_start"))
						sink.setDate("eventStart", text);
					else if (localName.equals("date_end"))
						sink.setDate("eventEnd", text);
					else if (localName.equals("title"))
						sink.currentEvent.putString(text, "eventTitle");
					else if (localName.equals("description"))
						sink.currentEvent.putString(text, "eventDescription");
				break;
			case 13:
				if (localName.equals("item"))
				{
					final JsonObject currentEvent = sink.currentEvent;
					// Records are submitted only when eventCategory was set, and the branch below
					// sets it only for one exact category value, so items in every other category
					// are not added.
					if (currentEvent.getString("eventCategory") != null) sink.addEvent(currentEvent);
				}
				else if (text != null)
					if (localName.equals("eventStartDate"))
					{
						// Cuts at the first " +", dropping the space and everything after it:
						// "10:00 +0000" becomes "10:00". With no " +" the text is used whole; the
						// end date below is trimmed the same way.
						String modifiedStart = text;
						int offset = modifiedStart.indexOf(" +", 0);
						if (offset >= 0) modifiedStart = modifiedStart.substring(0, offset);
						sink.setDate("eventStart", modifiedStart);
					}
					else if (localName.equals("eventEndDate"))
					{
						String modifiedEnd = text;
						int offset = modifiedEnd.indexOf(" +", 0);
						if (offset >= 0) modifiedEnd = modifiedEnd.substring(0, offset);
						sink.setDate("eventEnd", modifiedEnd);
					}
					else if (localName.equals("title"))
						sink.currentEvent.putString(text, "eventTitle");
					else if (localName.equals("encoded"))
						sink.currentEvent.putString(text, "eventDescription");
					else if (localName.equals("link"))
					{
						// An empty link element leaves eventLink unset instead of storing an empty
						// string.
						if (text.length() > 0) sink.currentEvent.putString(text, "eventLink");
					}
					else if (localName.equals("eventCategory"))
					{
						if (text.equals("Steamboat")) sink.currentEvent.putString(text, "eventCategory");
					}
				break;
			case 14:
				if (localName.equals("item"))
				{
					sink.addEvent(sink.currentEvent);
					break;
				}
				if (text != null)
					if (localName.equals("startDate"))
						sink.setDate("eventStart", text);
					else if (localName.equals("endDate"))
						sink.setDate("eventEnd", text);
					else if (localName.equals("title"))
						sink.currentEvent.putString(text, "eventTitle");
					else if (localName.equals("description"))
						sink.currentEvent.putString(text, "eventDescription");
					else if (localName.equals("link"))
					{
						if (text.length() > 0) sink.currentEvent.putString(text, "eventLink");
					}
				break;
			case 15:
				if (localName.equals("item"))
				{
					sink.addEvent(sink.currentEvent);
					break;
				}
				if (text != null)
					if (localName.equals("startdate"))
					{
						// Same trimming with " @": "Friday @ 7pm" becomes "Friday", and a value
						// without " @" passes unchanged.
						String modifiedStart = text;
						int offset = modifiedStart.indexOf(" @", 0);
						if (offset >= 0) modifiedStart = modifiedStart.substring(0, offset);
						sink.setDate("eventStart", modifiedStart);
					}
					else if (localName.equals("enddate"))
					{
						String modifiedEnd = text;
						int offset = modifiedEnd.indexOf(" @", 0);
						if (offset >= 0) modifiedEnd = modifiedEnd.substring(0, offset);
						sink.setDate("eventEnd", modifiedEnd);
					}
					else if (localName.equals("title"))
						sink.currentEvent.putString(text, "eventTitle");
					else if (localName.equals("description"))
						sink.currentEvent.putString(text, "eventDescription");
					else if (localName.equals("link"))
					{
						if (text.length() > 0) sink.currentEvent.putString(text, "eventLink");
					}
				break;
			case 16:
				if (localName.equals("event"))
				{
					// The description is all text accumulated since the event's start tag armed
					// the buffer; if a child element closed in between, the reset after the switch
					// has already made text null.
					sink.currentEvent.putString(text, "eventDescription");
					sink.addEvent(sink.currentEvent);
				}
				break;
			case 17:
				// This layout's thumbnail URL is read from a url attribute in startElement, so no
				// thumbnail branch is needed here.
				if (localName.equals("item"))
				{
					sink.addEvent(sink.currentEvent);
					break;
				}
				if (text != null)
					if (localName.equals("startdate"))
						sink.setDate("eventStart", text);
					else if (localName.equals("enddate"))
						sink.setDate("eventEnd", text);
					else if (localName.equals("title"))
						sink.currentEvent.putString(text, "eventTitle");
					else if (localName.equals("description"))
						sink.currentEvent.putString(text, "eventDescription");
					else if (localName.equals("link"))
					{
						if (text.length() > 0) sink.currentEvent.putString(text, "eventLink");
					}
				break;
			case 18:
				if (localName.equals("event"))
				{
					sink.addEvent(sink.currentEvent);
					break;
				}
				if (text != null)
					if (localName.equals("startdate"))
						sink.setDate("eventStart", text);
					else if (localName.equals("enddate"))
						sink.setDate("eventEnd", text);
					else if (localName.equals("title"))
						sink.currentEvent.putString(text, "eventTitle");
					else if (localName.equals("description"))
						sink.currentEvent.putString(text, "eventDescription");
					else if (localName.equals("link"))
					{
						if (text.length() > 0) sink.currentEvent.putString(text, "eventLink");
					}
					else if (localName.equals("thumbnail"))
					{
						// Here the thumbnail is element text, stored as the image only when
						// non-empty.
						if (text.length() > 0) sink.currentEvent.putString(text, "eventImageURL");
					}
				break;
			case 19:
				if (localName.equals("event"))
				{
					sink.addEvent(sink.currentEvent);
					break;
				}
				if (text != null)
					if (localName.equals("local-start-date-time"))
						sink.setDate("eventStart", text);
					else if (localName.equals("local-end-date-time"))
						sink.setDate("eventEnd", text);
					else if (localName.equals("name"))
					{
						// Only the first name read inside an event becomes the title; later name
						// elements in the same event are ignored.
						if (sink.currentEvent.getString("eventTitle") == null)
							sink.currentEvent.putString(text, "eventTitle");
					}
					else if (localName.equals("summary"))
						sink.currentEvent.putString(text, "eventDescription");
					else if (localName.equals("url"))
					{
						if (!text.isEmpty()) sink.currentEvent.putString(text, "eventLink");
					}
					else if (localName.equals("small"))
					{
						if (!text.isEmpty()) sink.currentEvent.putString(text, "eventImageURL");
					}
				break;
			case 20:
				if (localName.equals("NewsArticle"))
				{
					// A NewsArticle with no eventDescription is not submitted.
					if (sink.currentEvent.get("eventDescription") != null)
						sink.addEvent(sink.currentEvent);
					break;
				}
				// StartDate and EndDate get "+00:00" appended before parsing, so "T10:00:00"
				// reaches setDate as "T10:00:00+00:00".
				if (text != null)
					if (localName.equals("StartDate"))
						sink.setDate("eventStart", text.concat("+00:00"));
					else if (localName.equals("EndDate"))
						sink.setDate("eventEnd", text.concat("+00:00"));
					else if (localName.equals("Title"))
					{
						// As with layout 19, the first Title in an article wins.
						if (sink.currentEvent.getString("eventTitle") == null)
							sink.currentEvent.putString(text, "eventTitle");
					}
					else if (localName.equals("CleanArticleData"))
					{
						// Empty text and one fixed word, compared ignoring case, are skipped; such
						// an article keeps no description and so is not submitted.
						if (!text.isEmpty() && !text.equalsIgnoreCase("Camphouse"))
							sink.currentEvent.putString(text, "eventDescription");
					}
					else if (localName.equals("articleImageAbsolutePath"))
					{
						if (!text.isEmpty()) sink.currentEvent.putString(text, "eventImageURL");
					}
				break;
			default: break handle;
		}
		// Clearing here stops characters from appending until startElement arms the buffer again
		// for a watched element.
		text = null; // Clear the buffer for the next element
	}

	@Override
	public final void startElement(final String ns, final String localName,
							 final String qName, final Attributes attributes)
	{
		// A record element replaces currentEvent with a new empty object. Field elements arm the
		// buffer only while sink.currentEvent is non-null, and every other element leaves it
		// untouched.
		handle: switch (FeedTypeResolver.resolve(TappedApp.deviceType))
		{
			case 1:
				if (localName.equals("item"))
					sink.currentEvent = new JsonObject();
				else if (sink.currentEvent != null)
					if (localName.equals("startdate") || localName.equals("endDate") || localName.equals("title")
						|| localName.equals("description") || localName.equals("link") || localName.equals("url"))
							text = "";
				break;
			case 3:
				if (localName.equals("row"))
					sink.currentEvent = new JsonObject();
				else if (sink.currentEvent != null)
					if (localName.equals("startdate") || localName.equals("expiry")
						|| localName.equals("title") || localName.equals("title_link")
						|| localName.equals("description"))
							text = "";
				break;
			case 4:
				if (localName.equals("item"))
					sink.currentEvent = new JsonObject();
				else if (sink.currentEvent != null)
					if (localName.equals("startDate") || localName.equals("endDate") || localName.equals("title")
						|| localName.equals("description") || localName.equals("link") || localName.equals("image"))
							text = "";
				break;
			case 24:
			case 23:
				if (localName.equals("event"))
				{
					sink.currentEvent = new JsonObject();
					// Attributes.getValue returns null for a missing attribute; link and image are
					// checked before storing, while title and dates are passed on as returned.
					sink.currentEvent.putString(attributes.getValue("title"), "eventTitle");
					sink.setDate("eventStart", attributes.getValue("startDate"));
					sink.setDate("eventEnd", attributes.getValue("endDate"));
					if (attributes.getValue("link") != null) sink.currentEvent.putString(attributes.getValue("link"), "eventLink");
					if (attributes.getValue("image") != null) sink.currentEvent.putString(attributes.getValue("image"), "eventImageURL");
					// The description's own start tag does not re-arm the buffer, so its stored
					// text is everything since this tag opened, and it is lost if another child
					// element closes first.
					text = "";
				}
				break;
			case 5:
			case 12:
				if (localName.equals("Event"))
				{
					sink.currentEvent = new JsonObject();
					// Every event field of this layout is read here from attributes, and the
					// buffer is never armed.
					sink.currentEvent.putString(attributes.getValue("Title"), "eventTitle");
					sink.currentEvent.putString(attributes.getValue("Description"), "eventDescription");
					sink.currentEvent.putString(attributes.getValue("Link"), "eventLink");
					sink.currentEvent.putString(attributes.getValue("MainImage"), "eventImageURL");
					sink.setDate("eventStart", attributes.getValue("StartDate"));
					sink.setDate("eventEnd", attributes.getValue("EndDate"));
					// RecurringDate is stored as a plain string under recurringDates and is not
					// passed through setDate.
					sink.currentEvent.putString(attributes.getValue("RecurringDate"), "recurringDates");
				}
				break;
			case 6:
				if (localName.equals("Event"))
					sink.currentEvent = new JsonObject();
				else if (sink.currentEvent != null)
					if (localName.equals("timestamp_start") || localName.equals("timestamp_fin")
							|| localName.equals("title") || localName.equals("description")
			 				|| localName.equals("long_description"))
								text = "";
				break;
			case 7:
				if (localName.equals("event"))
				{
					sink.currentEvent = new JsonObject();
					sink.currentEvent.putString(attributes.getValue("name"), "eventTitle");
					sink.setDate("eventStart", attributes.getValue("startDate"));
					sink.setDate("eventEnd", attributes.getValue("endDate"));
					final String website = attributes.getValue("website");
					// An empty website attribute is treated like a missing one.
					if (website != null && website.length() > 0)
						sink.currentEvent.putString(website, "eventLink");
					final String isFeatured = attributes.getValue("IsFeatured");
					// Only the exact value "True" marks the event featured; any other value or a
					// missing attribute leaves eventFeatured absent.
					if (isFeatured != null && isFeatured.equals("True"))
						sink.currentEvent.putValue(new NumberValue(true), "eventFeatured");
				}
				else if (sink.currentEvent != null)
					if (localName.equals("description")) text = "";
				break;
			case 8:
				if (localName.equals("item"))
					sink.currentEvent = new JsonObject();
				else if (sink.currentEvent != null)
					if (localName.equals("title") || localName.equals("description") || localName.equals("link"))
						text = "";
				break;
			case 9:
				if (localName.equals("item"))
					sink.currentEvent = new JsonObject();
				else if (sink.currentEvent != null)
					if (localName.equals("title") || localName.equals("description")
						|| localName.equals("link") || localName.equals("start_date") || localName.equals("end_date"))
							text = "";
				break;
			case 11:
				if (localName.equals("event"))
					sink.currentEvent = new JsonObject();
				else if (sink.currentEvent != null)
					if (localName.equals("date_start") || localName.equals("date_end") || localName.equals("title")
						|| localName.equals("description") || localName.equals("link"))
							text = "";
				break;
			case 13:
				if (localName.equals("item"))
					sink.currentEvent = new JsonObject();
				else if (sink.currentEvent != null)
					if (localName.equals("eventCategory") || localName.equals("eventStartDate")
						|| localName.equals("eventEndDate") || localName.equals("title")
						|| localName.equals("encoded") || localName.equals("link"))
							text = "";
				break;
			case 14:
				if (localName.equals("item"))
					sink.currentEvent = new JsonObject();
				else if (sink.currentEvent != null)
					if (localName.equals("startDate") || localName.equals("endDate") || localName.equals("title")
						|| localName.equals("description") || localName.equals("link"))
							text = "";
				break;
			case 15:
				if (localName.equals("item"))
					sink.currentEvent = new JsonObject();
				else if (sink.currentEvent != null)
					if (localName.equals("title") || localName.equals("description") || localName.equals("link")
						|| localName.equals("startdate") || localName.equals("enddate"))
							text = "";
				break;
			case 16:
				if (localName.equals("event"))
				{
					sink.currentEvent = new JsonObject();
					sink.currentEvent.putString(attributes.getValue("title"), "eventTitle");
					sink.setDate("eventStart", attributes.getValue("startDate"));
					sink.setDate("eventEnd", attributes.getValue("endDate"));
					final String link = attributes.getValue("link");
					if (link != null && link.length() > 0)
						sink.currentEvent.putString(link, "eventLink");
					text = "";
				}
				break;
			case 17:
				if (localName.equals("item"))
					sink.currentEvent = new JsonObject();
				else if (sink.currentEvent != null)
					if (localName.equals("title") || localName.equals("description") || localName.equals("link")
						|| localName.equals("startdate") || localName.equals("enddate"))
							text = "";
					else if (localName.equals("thumbnail"))
						sink.currentEvent.putString(attributes.getValue("url"), "eventImageURL");
				break;
			case 18:
				if (localName.equals("event"))
					sink.currentEvent = new JsonObject();
				else if (sink.currentEvent != null)
					if (localName.equals("title") || localName.equals("description") || localName.equals("link")
						|| localName.equals("startdate") || localName.equals("enddate") || localName.equals("thumbnail"))
							text = "";
				break;
			case 19:
				if (localName.equals("event"))
					sink.currentEvent = new JsonObject();
				else if (sink.currentEvent != null)
					if (localName.equals("name") || localName.equals("summary") || localName.equals("url")
							|| localName.equals("local-start-date-time") || localName.equals("local-end-date-time")
							|| localName.equals("small"))
								text = "";
				break;
			case 20:
				if (localName.equals("NewsArticle"))
					sink.currentEvent = new JsonObject();
				else if (sink.currentEvent != null)
					if (localName.equals("Title") || localName.equals("CleanArticleData")
							|| localName.equals("StartDate") || localName.equals("EndDate")
							|| localName.equals("articleImageAbsolutePath"))
								text = "";
				break;
			default: break handle;
		}
	}
}
