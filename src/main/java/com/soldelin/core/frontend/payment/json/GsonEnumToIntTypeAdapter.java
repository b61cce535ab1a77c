/*
 * Lets Gson write and read enums that implement IEnumGsonTypeAdapter as bare ints. Registering
 * ENUM_FACTORY gives each such enum one adapter, which writes getValue() and reads through
 * valueOf(int).
 */
package com.soldelin.core.frontend.payment.json;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Writes and reads enums implementing {@link IEnumGsonTypeAdapter} as their int value, the form Unity exchanges.
 */
public class GsonEnumToIntTypeAdapter<T extends IEnumGsonTypeAdapter<T>> extends TypeAdapter<T> {

    public static final TypeAdapterFactory ENUM_FACTORY = new TypeAdapterFactory() {
        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public <E> TypeAdapter<E> create(Gson gson, TypeToken<E> type) {
            Class<? super E> rawType = type.getRawType();
            // Returning null tells Gson that this factory does not handle the type, so other types
            // keep their usual adapters.
            if (!rawType.isEnum() || !IEnumGsonTypeAdapter.class.isAssignableFrom(rawType)) {
                return null;
            }
            // The first constant only serves as a receiver for valueOf(int); an enum with no
            // constants would throw ArrayIndexOutOfBoundsException here.
            return (TypeAdapter<E>) new GsonEnumToIntTypeAdapter((IEnumGsonTypeAdapter) rawType.getEnumConstants()[0]);
        }
    };

    private final T anyConstant;

    private GsonEnumToIntTypeAdapter(T anyConstant) {
        this.anyConstant = anyConstant;
    }

    @Override
    public void write(JsonWriter out, T value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            out.value(value.getValue());
        }
    }

    @Override
    public T read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        // Reads a JSON number such as 1 and maps it to its constant (SANDBOX for
        // PaymentEnvironment); a number with no constant yields null.
        return anyConstant.valueOf(in.nextInt());
    }
}
