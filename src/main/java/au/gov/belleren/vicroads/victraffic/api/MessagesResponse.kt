/*
 * Gson model for the messages array; the private setter leaves filling it to deserialization.
 */
package au.gov.belleren.vicroads.victraffic.api

import au.gov.belleren.vicroads.victraffic.models.Message

import com.google.gson.annotations.SerializedName

class MessagesResponse {
  @SerializedName("messages")
  var messages: List<Message>? = null
    private set
}
