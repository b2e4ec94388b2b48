package au.gov.belleren.vicroads.victraffic.models;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

/**
 * A text message parsed from JSON through Gson.
 */
public class Message extends VicTrafficObject {

    @SerializedName("id")
    private long id;
    @SerializedName("message")
    private String message;
    @SerializedName("vicroads_id")
    private String vicroadsId;

    /**
     * Compare the message body against another message
     *
     * @param o The object to be compared
     * @return The int
     */
    @Override
    public int compareTo(@NonNull Object o) {
        // Orders by message text in reverse alphabetical order, because the other object's text is
        // the receiver. A null message, or a non-Message argument, throws.
        Message message = (Message)o;
        return message.message.compareTo(this.message);
    }

    /**
     * The message id
     *
     * @return Its id
     */
    @Override
    public long getId() {
        return id;
    }

    /**
     * The message body
     *
     * @return The message body
     */
    public String getMessage() {
        return message;
    }

    /**
     * The vicroads id
     *
     * @return The vicroads id
     */
    public String getVicroadsId() {
        return vicroadsId;
    }
}
