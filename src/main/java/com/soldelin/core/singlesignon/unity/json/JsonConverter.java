/*
 * Converts objects to and from org.json form by reflection over their declared fields, touching
 * only fields marked with the runtime-retained JsonField annotation. Writing turns lists into
 * arrays, enums into their ordinals and nested IJsonConvertible values into nested objects,
 * recursing through ConvertToJson. Reading creates the target with its no-argument constructor and
 * fills each annotated field whose name appears as a key, reversing the enum and nested cases.
 * Errors are logged under the tag JsonConverter rather than thrown.
 */
package com.soldelin.core.singlesignon.unity.json;

import android.util.Log;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonConverter {
    private static final String TAG = "JsonConverter";

    public static JSONObject ConvertToJson(IJsonConvertible objectToConvert){

        if(objectToConvert == null){
            Log.v(TAG,"cannot convert to json, object is null");
            return  null;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            // getDeclaredFields returns only the class's own fields, static ones included; the
            // static constants in SingleSignOnError are left out because they carry no JsonField
            // annotation.
            Field[] fields = objectToConvert.getClass().getDeclaredFields();

            for(Field f : fields){

                Annotation[] annotations = f.getDeclaredAnnotations();

                for(Annotation a :  annotations){
                    if(!(a instanceof JsonField)) continue;

                    // The JSON key is the Java field name exactly, e.g. SingleSignOnError's
                    // ErrorCode is written under "ErrorCode".
                    String fieldName = f.getName();
                    Object fieldValue = f.get(objectToConvert);

                    if(fieldValue instanceof List){
                        jsonObject.put(fieldName,GetJsonArrayFromList((List)fieldValue));
                    }
                    else if(fieldValue instanceof Enum){
                        // Enums are written as their ordinal, e.g. Provider Google becomes 3,
                        // which is what GetEnumValue reads back.
                        jsonObject.put(fieldName, ((Enum) fieldValue).ordinal());
                    } else if(fieldValue != null && fieldValue instanceof IJsonConvertible){
                        jsonObject.put(fieldName, ConvertToJson((IJsonConvertible) fieldValue));
                    }else {
                        jsonObject.put(fieldName, fieldValue);
                    }
                }
            }
        } catch (IllegalAccessException e) {
            // A failure on any field stops the loop, and the object holding the fields already
            // written is still returned.
            Log.e(TAG, "error while accessing field " + e.getLocalizedMessage());
        } catch (JSONException e) {
            Log.e(TAG, "error while parsing json " + e.getLocalizedMessage());
        }

        return jsonObject;
    }

    private static JSONArray GetJsonArrayFromList(List list) {
        JSONArray jsonArray = new JSONArray();

        for(int i = 0; i < list.size(); i++){
            if(list.get(i) instanceof IJsonConvertible) jsonArray.put(ConvertToJson((IJsonConvertible) list.get(i)));
            else jsonArray.put(list.get(i));
        }

        return jsonArray;
    }

    public static <T> T CreateFromJson(Class<T> clazz, String json) {
        T object = null;
        try {
            // Needs a no-argument constructor that this code can call; otherwise
            // InstantiationException or IllegalAccessException is logged and null is returned.
            object = clazz.newInstance();
            JSONObject jsonObject = new JSONObject(json);

            Field[] fields = clazz.getDeclaredFields();

            for(Field f : fields){

                Annotation[] annotations = f.getDeclaredAnnotations();

                for (Annotation a : annotations) {
                    if (!(a instanceof JsonField) || !jsonObject.has(f.getName())) continue;

                    if(f.getType().isEnum()){
                        f.set(object, GetEnumValue(object, jsonObject, f));
                    } else if(IJsonConvertible.class.isAssignableFrom(f.getType())){
                        f.set(object, CreateFromJson(f.getType(), jsonObject.getJSONObject(f.getName()).toString()));
                    } else if (jsonObject.isNull(f.getName())) {
                        f.set(object,null);
                    } else if (f.getType() == List.class) {
                        List list = new ArrayList();
                        JSONArray jsonArray = jsonObject.getJSONArray(f.getName());
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // List fields are always filled with strings read by getString,
                            // whatever the element types were when the JSON was written.
                            list.add(jsonArray.getString(i));
                        }
                        f.set(object, list);
                    } else {
                        f.set(object, jsonObject.get(f.getName()));
                    }
                }
            }

            return object;
        } catch (JSONException e) {
            Log.e(TAG, "error while parsing json " + e.getLocalizedMessage());
        } catch (IllegalAccessException e) {
            Log.e(TAG, "illegal access ecxeption while parsing json " + e.getLocalizedMessage());
        } catch (InstantiationException e) {
            Log.e(TAG, "instantiation exception while parsing json " + e.getLocalizedMessage());
        }

        return null;
    }

    /**
     * Finds the constant whose ordinal equals the stored int and returns it by name, e.g. 3 for a
     * SingleSignOnProvider field gives Google; returns null when no constant has that ordinal.
     */
    private static Object GetEnumValue(Object object, JSONObject jsonObject, Field f) throws JSONException {
        int enumValueOrdinal = jsonObject.getInt(f.getName());
        for (int i = 0; i < f.getType().getEnumConstants().length; i++) {
            if(((Enum)f.getType().getEnumConstants()[i]).ordinal() == enumValueOrdinal){
                String enumDefName = f.getType().getEnumConstants()[i].toString();
                return Enum.valueOf((Class<Enum>) f.getType(), enumDefName);
            }
        }
        return null;
    }
}
