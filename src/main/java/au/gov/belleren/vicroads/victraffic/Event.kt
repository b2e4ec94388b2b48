package au.gov.belleren.vicroads.victraffic

import java.util.HashSet

/**
 * Used as a wrapper for data that is exposed via a LiveData that represents an event. The event can
 * be handled once per observing class. This allows multiple views to react to the same event.
 */
class Event<T>(_content: T) {

    private val content: T = _content

    /**
     * Keys are class names, so all instances of one class share a single handled mark.
     */
    private val handledBy = HashSet<String>(0)

    /**
     * Returns the content if it has not yet been handled by the class of the given object.
     */
    fun getContentIfNotHandled(objectThatHandledTheEvent: Any): T? {
        val key = objectThatHandledTheEvent.javaClass.name
        // add returns false when the class is already recorded, so each class gets the content at
        // most once.
        return if (handledBy.add(key)) {
            content
        } else {
            null
        }
    }

    /**
     * Returns the content, even if it's already been handled.
     */
    fun peek(): T = content

    /**
     * An [Observer] for [Event]s, simplifying the pattern of checking if the [Event]'s content has
     * already been handled.
     *
     * [observer] is *only* called if the [Event]'s contents has not been handled.
     */
    class Observer<T>(
        private val objectThatHandledTheEvent: Any,
        private val observer: (T) -> Unit
    ) : androidx.lifecycle.Observer<Event<out T>> {

        override fun onChanged(event: Event<out T>) {
            event?.let {
                val contentIfNotHandled = event.getContentIfNotHandled(objectThatHandledTheEvent)
                // Null content from an Event of a nullable type looks the same as already handled,
                // so observer is never called with null.
                if (contentIfNotHandled != null) {
                    observer(contentIfNotHandled)
                }
            }
        }

    }

}

/**
 * Constructs an [Event] object of type [Unit]
 */
fun event() = Event(Unit)
