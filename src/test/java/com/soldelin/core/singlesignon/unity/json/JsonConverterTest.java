/*
 * Checks that JsonConverter writes an IJsonConvertible with a @JsonField list of strings to JSON,
 * and that CreateFromJson reads the same list back.
 */
package com.soldelin.core.singlesignon.unity.json;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JsonConverterTest {
    public static class Names implements IJsonConvertible {
        @JsonField
        public List<String> Names;
    }

    @Test
    public void listsOfPlainValuesRoundTrip() {
        Names names = new Names();
        names.Names = List.of("alice", "bob");
        String json = JsonConverter.ConvertToJson(names).toString();
        // List equality needs the same elements in the same order.
        assertEquals(List.of("alice", "bob"), JsonConverter.CreateFromJson(Names.class, json).Names);
    }
}
