/*
 * Walks the string with pos marking where the next key starts. Each pass finds the next "='",
 * takes the trimmed text from pos up to it as the key, and takes the text up to the closing "';"
 * as the value, then jumps past that pair.
 */
package ie.dalmetix.utils;

import java.util.HashMap;

/**
 * Parses ICY stream metadata, e.g. "StreamTitle='Artist - Title';StreamUrl='';", into its keys
 * and values. A value ends at the first "';" after it, so an apostrophe inside a title stays.
 */
public class MetaData {

    public static HashMap<String, String> parseMetaData(String metadata) {
        HashMap<String, String> values = new HashMap<>();
        if (metadata == null) return values;

        int pos = 0;
        while (pos < metadata.length()) {
            int eq = metadata.indexOf("='", pos);
            if (eq < 0) break;
            int end = metadata.indexOf("';", eq + 2);
            if (end < 0) {
                // the last value may lack its ';' (or both closing characters)
                end = metadata.endsWith("'") && metadata.length() - 1 >= eq + 2 ? metadata.length() - 1 : metadata.length();
            }
            // A repeated key keeps its last value. For example, "StreamTitle='A - B';" gives eq 11
            // and end 18, so the key is StreamTitle and the value is "A - B".
            values.put(metadata.substring(pos, eq).trim(), metadata.substring(eq + 2, end));
            // This skips the two closing characters. After a value that ran to the end of the
            // string, pos passes the length and the loop stops.
            pos = end + 2;
        }
        return values;
    }
}
