/*
 * Maps the public fields of an ad, inherited ones included, to JSON keys of the same name by
 * reflection, and back. toObject nests lists and market info as objects, and fill rebuilds them by
 * field type. A field that serializes to null is left out, so fromJson keeps its default.
 */
package sdk.core;

import com.sellevio.utils.model.SelfAdData;
import com.sellevio.utils.model.SelfImageInfo;
import com.sellevio.utils.model.SelfMarketInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Turns an ad into JSON by its public fields and back; img holds SelfImageInfo entries and market
 * a SelfMarketInfo.
 */
public class AdDataJson {

    public static String toJson(SelfAdData ad) {
        try {
            return toObject(ad).toString();
        } catch (JSONException | IllegalAccessException e) {
            AdLogger.log(e);
            // On failure the caller gets an empty object rather than an exception.
            return "{}";
        }
    }

    /** Fields absent from the JSON keep their defaults. */
    public static SelfAdData fromJson(String json) {
        SelfAdData ad = new SelfAdData();
        try {
            // If parsing or a field fails, the fields set before it stay set and the rest keep
            // their defaults.
            fill(ad, new JSONObject(json));
        } catch (JSONException | IllegalAccessException e) {
            AdLogger.log(e);
        }
        return ad;
    }

    private static JSONObject toObject(Object value) throws JSONException, IllegalAccessException {
        JSONObject json = new JSONObject();
        for (Field field : value.getClass().getFields()) {
            Object fieldValue = field.get(value);
            if (fieldValue instanceof List) {
                JSONArray array = new JSONArray();
                for (Object item : (List) fieldValue) {
                    array.put(toObject(item));
                }
                fieldValue = array;
            } else if (fieldValue instanceof SelfMarketInfo) {
                fieldValue = toObject(fieldValue);
            }
            // JSONObject.wrap turns arrays such as String[] into JSONArray values, and putOpt
            // skips a null, so that key stays absent.
            json.putOpt(field.getName(), JSONObject.wrap(fieldValue));
        }
        return json;
    }

    private static void fill(Object target, JSONObject json) throws JSONException, IllegalAccessException {
        for (Field field : target.getClass().getFields()) {
            String name = field.getName();
            Class type = field.getType();
            // isNull is true for a missing key and for JSON null, so both keep the field's
            // default.
            if (json.isNull(name)) {
                continue;
            }
            Object value = json.get(name);
            // getInt coerces, so 5.0 or "5" in the JSON become 5.
            if (type == int.class || type == Integer.class) {
                value = json.getInt(name);
            } else if (type == String.class) {
                value = json.getString(name);
            } else if (type == List.class) {
                JSONArray array = json.getJSONArray(name);
                List images = new ArrayList();
                for (int i = 0; i < array.length(); i++) {
                    SelfImageInfo image = new SelfImageInfo();
                    fill(image, array.getJSONObject(i));
                    images.add(image);
                }
                value = images;
            } else if (type == SelfMarketInfo.class) {
                SelfMarketInfo market = new SelfMarketInfo();
                fill(market, json.getJSONObject(name));
                value = market;
            } else if (type == String[].class) {
                JSONArray array = json.getJSONArray(name);
                String[] strings = new String[array.length()];
                for (int i = 0; i < strings.length; i++) {
                    strings[i] = array.getString(i);
                }
                value = strings;
            }
            // Any other type takes the raw JSON value, such as a Boolean for a boolean field.
            field.set(target, value);
        }
    }
}
