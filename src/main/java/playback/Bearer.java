/*
 * The base of UrlBearer and UriBearer, which PlayableItemVM tells apart to start playback.
 */
package playback;

/**
 * Something that carries media for the player to play, with its mime type.
 */
public interface Bearer {

    String getMimeType();
}
