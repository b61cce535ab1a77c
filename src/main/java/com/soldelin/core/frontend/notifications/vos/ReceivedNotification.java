/*
 * Carries a notification's title, content and string data map between the Firebase service, the
 * bundle parser and the game callbacks.
 */
package com.soldelin.core.frontend.notifications.vos;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class ReceivedNotification {

    /**
     * SerializedName sets the JSON keys Gson emits: Title, Content and Data.
     */
    @SerializedName("Title")
    public final String title;
    @SerializedName("Content")
    public final String content;
    @SerializedName("Data")
    public final Map<String,String> data;

    public ReceivedNotification(String title,
                                String content,
                                Map<String,String> data) {
        this.title = title;
        this.content = content;
        // The map is stored as given, not copied, so later changes to it show through.
        this.data = data;
    }

    @Override
    public String toString() {
        return "ReceivedNotification{" +
                "title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", data=" + data +
                '}';
    }
}
