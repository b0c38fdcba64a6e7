package app.model2;

import org.json.JSONException;
import org.json.JSONObject;

import app.misc2.AppCallbacks;

/**
 * Parses a sample object from JSON data.
 */
public interface SampleParser {

    /**
     * Creates an object based on the given JSON data.
     * @param callbacks callbacks passed to the parser
     * @param data JSON data to parse
     * @return object representation for the JSON data
     */
    Sample parse(final AppCallbacks callbacks, final JSONObject data)
            throws JSONException;
}
