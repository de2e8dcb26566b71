/*
 * Parses a user JSON response with a Gson built on each call that reads only fields marked @Expose
 * and skips transient ones, stores the user found under data, marks its sign-up as complete and
 * notifies observers with it or null. A nested deserializer turns boolean, numeric and string JSON
 * values into a Boolean.
 */
package ie.dalmetix.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.renvolia.framework.utils.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;

public class UserFeed extends BaseFeed {

    private ShuffleUser user;

    @Override
    public synchronized void parseData(InputStream dataStream) {
        Log.d("parseData()");
        try {
            BufferedReader streamReader = new BufferedReader(new InputStreamReader(dataStream));
            Gson gson = new GsonBuilder()
                    .excludeFieldsWithModifiers(Modifier.TRANSIENT)
                    .excludeFieldsWithoutExposeAnnotation() //uses @Expose
                    .create();
            UserResponse response = gson.fromJson(streamReader, UserResponse.class);
            // If the response or its data is null, or parsing throws, user keeps the value from an
            // earlier call, and that is what observers receive.
            if (response != null){
                user = response.data;
                // Signup complete for this user
                if (user != null) {
                    user.setSignUpComplete(true);
                }
            }
        } catch (Exception e) {
            Log.e("Exception: " + e.getMessage());
            e.printStackTrace();
        }
        //Sets this object as having a new change
        setChanged();
        //Emits the GSON object to the observers
        if (user != null) {
            notifyObservers(user);
        } else {
            Log.e("tokenItem: null");
            notifyObservers(null);
        }
    }

    private class BooleanTypeAdapter implements JsonDeserializer<Boolean> {
        @Override
        public Boolean deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
            // Only JSON primitives are accepted; arrays and objects fall through to the exception
            // at the end.
            if (jsonElement.isJsonPrimitive()) {
                JsonPrimitive jsonPrimitive = jsonElement.getAsJsonPrimitive();
                if (jsonPrimitive.isBoolean()) {
                    return jsonPrimitive.getAsBoolean();
                } else if (jsonPrimitive.isNumber()) {
                    // Numbers map to true only when equal to 1, so 0 and 2 both give false.
                    return jsonPrimitive.getAsInt() == 1;
                } else if (jsonPrimitive.isString()) {
                    // Strings match case-sensitively, so "yes" gives true while "Yes" or "true"
                    // give false.
                    return "yes".equals(jsonPrimitive.getAsString());
                }
            }
            throw new JsonParseException("Wrong boolean");
        }
    }
}
