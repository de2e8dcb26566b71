/*
 * Parses a loaded XML body into a map from section name to its key/value items and answers lookups
 * from that map. Feed calls parseData with each loaded or cached body; the method builds a fresh
 * map and swaps it in with one assignment, so getValue and hasValue always read a complete config,
 * either the old one or the new one.
 */
package com.renvolia.framework.model.okhttp3;

import android.util.Xml;

import com.renvolia.framework.utils.Log;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.HashMap;

/**
 * An XML config of sections holding key/value items:
 * <pre>
 * &lt;config&gt;
 *     &lt;section name="urls"&gt;
 *         &lt;item key="baseUrl"&gt;http://localhost:18089/&lt;/item&gt;
 *     &lt;/section&gt;
 * &lt;/config&gt;
 * </pre>
 * A parsed config replaces the previous one and the observers get this feed; a config that does
 * not parse leaves the previous one and the observers get the Exception.
 */
public class ConfigFeed extends Feed {

    /**
     * Volatile so that lookups on other threads see the newly assigned map without taking the lock
     * that parseData holds.
     */
    private volatile HashMap<String, HashMap<String, String>> sections = new HashMap<>();

    @Override
    public synchronized void parseData(InputStream data) {
        Object result;
        try {
            sections = parse(data);
            result = this;
        } catch (Exception e) {
            // sections is not assigned on failure, so lookups keep answering from the previous
            // config.
            Log.e("Config not parsed (" + getUrl() + "): " + e);
            result = e;
        }
        setChanged();
        notifyObservers(result);
    }

    /** The value of the key in the section, or null when either is missing. */
    public String getValue(String section, String key) {
        HashMap<String, String> items = sections.get(section);
        return items != null ? items.get(key) : null;
    }

    public boolean hasValue(String section, String key) {
        HashMap<String, String> items = sections.get(section);
        return items != null && items.containsKey(key);
    }

    private static HashMap<String, HashMap<String, String>> parse(InputStream data) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(data, "UTF-8");
        HashMap<String, HashMap<String, String>> result = new HashMap<>();
        HashMap<String, String> section = null;
        boolean rootSeen = false;
        int event;
        while ((event = parser.next()) != XmlPullParser.END_DOCUMENT) {
            if (event != XmlPullParser.START_TAG) continue;
            String tag = parser.getName();
            // The first start tag must be config; any other root fails the whole parse.
            if (!rootSeen) {
                if (!"config".equals(tag)) throw new IllegalArgumentException("Root is <" + tag + ">, not <config>");
                rootSeen = true;
            } else if ("section".equals(tag)) {
                String name = parser.getAttributeValue(null, "name");
                // Sections with the same name are merged, so a repeated section adds to the first
                // and a repeated key keeps the later value; a section without a name attribute is
                // stored under the null key.
                section = result.get(name);
                if (section == null) {
                    section = new HashMap<>();
                    result.put(name, section);
                }
            } else if ("item".equals(tag) && section != null) {
                String key = parser.getAttributeValue(null, "key");
                // nextText() returns the element's text and moves to its end tag; trimming removes
                // the whitespace that indented XML adds around values.
                section.put(key, parser.nextText().trim());
            }
        }
        // A body that never reaches a start tag fails as an empty config rather than yielding an
        // empty map.
        if (!rootSeen) throw new IllegalArgumentException("Empty config");
        return result;
    }
}
