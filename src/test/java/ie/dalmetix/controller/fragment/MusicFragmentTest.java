/*
 * Opens the Music tab and checks that two streams and two moods from the server are listed.
 * Tapping the "Focus" mood must push a MoodFragment that shows only its own streams. Tapping a
 * stream there must start NowPlayingActivity carrying that StreamItem.
 */
package ie.dalmetix.controller.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import ie.dalmetix.AppDriver;
import ie.dalmetix.R;
import ie.dalmetix.controller.activity.MainActivity;
import ie.dalmetix.controller.activity.NowPlayingActivity;
import ie.dalmetix.model.StreamItem;

/** The Music tab: music streams and moods from the server; a mood opens its streams. */
@RunWith(RobolectricTestRunner.class)
public class MusicFragmentTest {

    @Test
    public void showsStreamsAndMoodsAndAMoodOpensItsStreams() {
        AppDriver driver = new AppDriver();
        MainActivity home = (MainActivity) driver.home();
        AppDriver.clickText(home, home.getString(R.string.main_nav_music));
        List<String> texts = Screens.texts(Screens.top(home).getView());
        // Using texts.toString() as the message prints every text found when a name is missing.
        assertTrue(texts.toString(), texts.contains("Chill Mix") && texts.contains("Workout Beats")
                && texts.contains("Focus") && texts.contains("Party"));

        assertTrue(Screens.tap(Screens.top(home).getView(), "Focus"));
        // The cast throws ClassCastException if the tap did not put a MoodFragment on top.
        MoodFragment mood = (MoodFragment) Screens.top(home);
        texts = Screens.texts(mood.getView());
        // "Chill Mix" being absent shows the mood page lists only its own streams, not all music.
        assertTrue(texts.toString(), texts.contains("Focus Flow") && !texts.contains("Chill Mix"));

        // a stream plays and opens Now Playing
        assertTrue(Screens.tap(mood.getView(), "Focus Flow"));
        Intent nowPlaying = driver.nextStarted();
        assertEquals(NowPlayingActivity.class.getName(), nowPlaying.getComponent().getClassName());
        // The started intent carries the stream as the serializable extra "stream"; its id is
        // compared with 8.
        assertEquals(8, ((StreamItem) nowPlaying.getSerializableExtra("stream")).id);
    }
}
