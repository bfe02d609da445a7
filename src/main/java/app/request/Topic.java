/*
 * Holds one topic name, written under topicName, as one element of TopicsRequest's app_topics
 * array.
 */
package app.request;

import com.google.gson.annotations.SerializedName;

public class Topic {

    public Topic(String topicName) {
        this.topicName = topicName;
    }


    @SerializedName("topicName")
    public String topicName;
}
