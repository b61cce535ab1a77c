package com.soldelin.core.singlesignon.unity.json;

/**
 * Marker interface: JsonConverter nests implementers as JSON objects instead of writing them as
 * plain values.
 */
public interface IJsonConvertible {
    //do not add fields just for the sake of having a field

}
