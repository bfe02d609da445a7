package com.calldorado.android.ui.CardViews;

import java.io.IOException;
import java.io.StringReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

import com.calldorado.android.CalldoradoLog;

/**
 * the class which made XML parsing of news feed object
 */
public final class NewsFeedParser extends DefaultHandler
{

    // List of NewsItems that have been read.
    private List<NewsItem> items;
    private NewsItem currentItem;
    private int itemCount;

    StringBuilder textBuffer;


    // Constructor (Initializes items List only once)
    public NewsFeedParser()
    {
        currentItem = new NewsItem();
        items = new ArrayList<NewsItem>();
        itemCount = 0;

        textBuffer = new StringBuilder();
    }

    /**
     * This function parses the feed starting from the url passed in.
     * It returns the list of all NewsItems that were found in the feed.
     * @param feedUrl Url for the feed we want to read
     * @return List of NewsItem
     */
    public final List<NewsItem> fetchFeed(final String feedUrl) {
        try {
            CalldoradoLog.debug("CardNews","get feeds");

            final SAXParserFactory factory = SAXParserFactory.newInstance();
            // The handler matches on localName, which a parser fills only with namespaces on.
            factory.setNamespaceAware(true);
            final SAXParser parser = factory.newSAXParser();
            final XMLReader reader = parser.getXMLReader();

            final URL url = new URL(feedUrl);

            reader.setContentHandler(this);
            reader.setEntityResolver(this);
            // The stream is not closed here.
            reader.parse(new InputSource(url.openStream()));
        } catch (final IOException e) {
            CalldoradoLog.debug("CardNews", "IOException");
        } catch (final SAXException e) {
            CalldoradoLog.debug("CardNews", "SAXException");
        } catch (final ParserConfigurationException e) {
            CalldoradoLog.debug("CardNews", "ParserConfigurationException");
        }

        // Returns whatever was collected before an error, so a failed or truncated parse can still
        // yield part of the feed, or an empty list.
        return items;
    }

    // External entities resolve to empty content instead of being fetched
    @Override
    public InputSource resolveEntity(final String publicId, final String systemId) {
        return new InputSource(new StringReader(""));
    }

    // SAX PARSING STUFF appends characters to string
    @Override
    public final void characters(final char[] ch, final int start, final int length) {
        // SAX may split one text node over several calls, so pieces are appended instead of
        // assigned.
        this.textBuffer.append(new String(ch, start, length));
    }

    // Called when the parser finds a close tag </>
    @Override
    public final void endElement(final String uri, final String localName,
                                 final String qName) throws SAXException {
        // Channel-level title, link and description also end here and are written into currentItem
        // before any item starts; an item's own elements then overwrite them.
        super.endElement(uri, localName, qName);

        if (localName.equalsIgnoreCase("title")) {
            CalldoradoLog.debug("CardNews","title " + textBuffer.toString());
            currentItem.title = textBuffer.toString();
        } else if (localName.equalsIgnoreCase("pubDate")) {
            currentItem.date = textBuffer.toString();
        } else if (localName.equalsIgnoreCase("link")) {
            currentItem.link = textBuffer.toString();
        } else if (localName.equalsIgnoreCase("description")) {
            currentItem.description = textBuffer.toString();
        }

        // At the end of an <item> block store it; stop parsing after 20 items
        if (localName.equalsIgnoreCase("item")) {
            items.add(currentItem);
            currentItem = new NewsItem();
            itemCount++;
            // Throwing is the only way to stop SAX early; fetchFeed catches it and returns the
            // first 20 items.
            if (itemCount >= 20) {
                throw new SAXException();
            }
        }
    }

    /* Called when parser finds a tag in the XML Doc, once it sees an open tag, it resets the global
    textBuffer object so it can start capturing the text data inside of a tag */
    @Override
    public final void startElement(final String uri, final String localName, final String qName,
                                   final Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        // Starting a fresh buffer at each open tag keeps one element's text from leaking into the
        // next.
        this.textBuffer = new StringBuilder();

    }
}
