/*
 * Wraps the user under data; @Expose keeps the field visible to a Gson that reads only @Expose
 * fields.
 */
package ie.dalmetix.model;

import com.google.gson.annotations.Expose;

/**
 * The users/me payload: {"data":{user}}.
 */
public class UserResponse {
    @Expose
    public ShuffleUser data;
}
