/*
 * Wraps an int id, exposed to Gson, and compares by value.
 */
package ie.dalmetix.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * One id in a user's favourites ({"id": 3}); equal by id so lists can be searched with new IDs.
 */
public class ID implements Serializable {
    @Expose
    public int id;

    public ID(int id) {
        this.id = id;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof also rejects null, so equals(null) returns false.
        return o instanceof ID && ((ID) o).id == id;
    }

    @Override
    public int hashCode() {
        // The id itself serves as the hash, consistent with equals.
        return id;
    }

    @Override
    public String toString() {
        return String.valueOf(id);
    }
}
