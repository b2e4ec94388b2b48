/*
 * Checks that Event gives out its content once for each handling object's class, that peek always
 * returns it, and that Event.Observer passes on an event's content only the first time it sees
 * that event.
 */
package au.gov.belleren.vicroads.victraffic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import kotlin.Unit;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EventTest {

    @Test
    public void contentGoesOncePerHandlingClassAndPeekAlwaysSeesIt() {
        Event<String> event = new Event<>("refresh");
        assertEquals("refresh", event.getContentIfNotHandled(new Object()));
        // A second Object is another instance of the same class, so it counts as already handled.
        assertNull(event.getContentIfNotHandled(new Object()));
        assertEquals("refresh", event.getContentIfNotHandled(this));
        assertEquals("refresh", event.peek());

        List<String> seen = new ArrayList<>();
        Event.Observer<String> observer = new Event.Observer<>(this, content -> {
            seen.add(content);
            return Unit.INSTANCE;
        });
        Event<String> first = new Event<>("first");
        observer.onChanged(first);
        // The repeat of the same event is dropped, while a new event still gets through.
        observer.onChanged(first);
        observer.onChanged(new Event<>("second"));
        assertEquals(Arrays.asList("first", "second"), seen);
    }
}
