/*
 * Checks parseMetaData on ICY stream metadata made of key='value'; pairs. A value ends at a quote
 * followed by a semicolon, so apostrophes inside the title stay. An empty value is kept as "", and
 * a last pair without its semicolon is still read.
 */
package ie.dalmetix.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MetaDataTest {

    @Test
    public void icyTitleKeepsApostrophesAndEveryKey() {
        HashMap<String, String> meta = MetaData.parseMetaData("StreamTitle='Rock 'n' Roll - It's Late';StreamUrl='';");
        assertEquals("Rock 'n' Roll - It's Late", meta.get("StreamTitle"));
        assertEquals("", meta.get("StreamUrl"));
        assertEquals(2, meta.size());
        assertEquals("A - T", MetaData.parseMetaData("StreamTitle='A - T'").get("StreamTitle"));
    }
}
