/*
 * Parses a loaded XML body into a list of Station objects, one per station element, copying each
 * attribute as it stands and leaving missing ones null. Each parseData call replaces the whole
 * list with a single volatile assignment, and getStations returns that list object itself, so
 * callers hold a snapshot that later loads replace instead of changing.
 */
package com.renvolia.framework.model.okhttp3;

import android.util.Xml;

import com.renvolia.framework.model.Station;
import com.renvolia.framework.utils.Log;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * The network's stations list that the framework loads at start:
 * <pre>
 * &lt;stations&gt;
 *     &lt;station app="newstalk" title="Newstalk" hqUrl="..." lqUrl="..." logoUrl="..."/&gt;
 * &lt;/stations&gt;
 * </pre>
 * A parsed list replaces the previous one and the observers get it; a list that does not parse
 * leaves the previous one and the observers get the Exception.
 */
public class NetworkStationsFeed extends Feed {

    /**
     * Starts empty and is only ever replaced by a parsed list, so getStations does not return
     * null.
     */
    private volatile ArrayList<Station> stations = new ArrayList<>();

    @Override
    public synchronized void parseData(InputStream data) {
        Object result;
        try {
            stations = parse(data);
            // Observers get the same list object that getStations returns from now on.
            result = stations;
        } catch (Exception e) {
            // stations is not assigned on failure, so the previous list stays in use.
            Log.e("Stations not parsed (" + getUrl() + "): " + e);
            result = e;
        }
        setChanged();
        notifyObservers(result);
    }

    public ArrayList<Station> getStations() {
        return stations;
    }

    private static ArrayList<Station> parse(InputStream data) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(data, "UTF-8");
        ArrayList<Station> result = new ArrayList<>();
        boolean rootSeen = false;
        int event;
        while ((event = parser.next()) != XmlPullParser.END_DOCUMENT) {
            if (event != XmlPullParser.START_TAG) continue;
            if (!rootSeen) {
                // Any root other than stations fails the whole parse.
                if (!"stations".equals(parser.getName())) throw new IllegalArgumentException("Root is <" + parser.getName() + ">, not <stations>");
                rootSeen = true;
            } else if ("station".equals(parser.getName())) {
                result.add(new Station(
                        parser.getAttributeValue(null, "app"),
                        parser.getAttributeValue(null, "title"),
                        parser.getAttributeValue(null, "hqUrl"),
                        parser.getAttributeValue(null, "lqUrl"),
                        parser.getAttributeValue(null, "logoUrl"),
                        parser.getAttributeValue(null, "extra1"),
                        parser.getAttributeValue(null, "extra2")));
            }
        }
        // A body that never reaches a start tag fails rather than yielding an empty list.
        if (!rootSeen) throw new IllegalArgumentException("Empty stations list");
        return result;
    }
}
