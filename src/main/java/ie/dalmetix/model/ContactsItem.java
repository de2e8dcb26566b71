/*
 * Holds one mutable string per contact channel, with Type naming each channel.
 */
package ie.dalmetix.model;

import java.io.Serializable;

/**
 * The ways a show can be contacted; each is null or empty when the show has none.
 */
public class ContactsItem implements Serializable {

    /**
     * One constant per field below, in the same order.
     */
    public enum Type {
        TEXT, EMAIL, TWITTER, FACEBOOK, WHATSAPP, TELEPHONE
    }

    /** Number for text messages (SMS). */
    public String text;
    public String email;
    /** Twitter handle, with or without the leading @. */
    public String twitter;
    /** Facebook page name or full page URL. */
    public String facebook;
    /** WhatsApp number in international form. */
    public String whatsapp;
    /**
     * Stored as given; nothing here checks the number's format.
     */
    public String telephone;
}
