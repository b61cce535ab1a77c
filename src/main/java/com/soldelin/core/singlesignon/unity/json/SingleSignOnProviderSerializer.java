/*
 * Serializes a sign-in provider enum for Gson as its ordinal number instead of its name.
 */
package com.soldelin.core.singlesignon.unity.json;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.soldelin.core.singlesignon.vos.SingleSignOnProvider;

import java.lang.reflect.Type;

public class SingleSignOnProviderSerializer implements JsonSerializer<SingleSignOnProvider>
{
    @Override
    public JsonElement serialize(SingleSignOnProvider src, Type typeOfSrc, JsonSerializationContext context)
    {
        // The number follows the enum's declaration order, so reordering or inserting constants
        // changes what is written: the first constant is written as 0, the second as 1.
        return new JsonPrimitive(src.ordinal());
    }
}
