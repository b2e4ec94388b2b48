/*
 * Base type for the app's model objects: subclasses supply an id and an ordering through
 * Comparable, and they inherit a SavedItem factory and a JSON string reader.
 */
package au.gov.belleren.vicroads.victraffic.models;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class VicTrafficObject implements Comparable
{

    public abstract long getId();
    /**
     * Return a SavedItem object initialised to represent this object
     */
    public SavedItem getSavedItem(Long userId)
    {
        return new SavedItem(getClass().getSimpleName(), userId);
    }


    protected String parseJSONString(JSONObject jsonObject, String key) throws JSONException {
        if (jsonObject.has(key)) {
            String valueString = jsonObject.getString(key);
            // Returns null both when the key is absent and when the value reads as the text
            // "null", which is how org.json renders a JSON null.
            if (valueString != null && !valueString.equals("null")) {
                return valueString;
            }
        }
        return null;
    }
}
