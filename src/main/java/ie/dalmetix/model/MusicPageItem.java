/*
 * A music row: a type plus a title, one stream, a list of streams or a mood. The matching
 * constructor sets exactly one of these, and the rest stay null.
 */
package ie.dalmetix.model;

import java.util.ArrayList;

/**
 * A row of the music tab and a mood's page: its row type and what the row shows.
 */
public class MusicPageItem {

    public final MusicPageItemType type;
    public String title;
    public StreamItem streamItem;
    public ArrayList<StreamItem> streams;
    public MoodItem moodItem;

    public MusicPageItem(MusicPageItemType type) {
        this.type = type;
    }

    public MusicPageItem(MusicPageItemType type, String title) {
        this.type = type;
        this.title = title;
    }

    public MusicPageItem(MusicPageItemType type, StreamItem streamItem) {
        this.type = type;
        this.streamItem = streamItem;
    }

    /**
     * Keeps the caller's list itself, not a copy.
     */
    public MusicPageItem(MusicPageItemType type, ArrayList<StreamItem> streams) {
        this.type = type;
        this.streams = streams;
    }

    public MusicPageItem(MusicPageItemType type, MoodItem moodItem) {
        this.type = type;
        this.moodItem = moodItem;
    }
}
