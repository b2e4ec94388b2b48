/*
 * Keeps the latest list of messages loaded from DataRepository. A refresh can be run on demand or
 * every five minutes by a Timer. Each successful load replaces the list and sends a local
 * broadcast so listeners know to read getMessages again. A failed load only logs and leaves the
 * previous messages in place.
 */
package au.gov.belleren.vicroads.victraffic.services;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import au.gov.belleren.vicroads.victraffic.api.DataRepository;
import au.gov.belleren.vicroads.victraffic.models.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.jetbrains.annotations.Nullable;

public class MessageService {

    private final String tag = "MessageService";
    private Context context;
    private DataRepository dataRepository;
    /**
     * Static, so all MessageService instances read and replace the same list.
     */
    private static List<Message> messages = new ArrayList<>();

    private Timer refreshTimer = null;

    public interface MessageServiceListener<T> {
        void success(List<T> items);
        void failure();
    }

    public MessageService(final Context context, DataRepository dataRepository) {
        this.context       = context;
        this.dataRepository = dataRepository;
    }

    private void sendUpdateBroadcast() {
        // Receivers must register for this exact action string through LocalBroadcastManager to
        // learn of new messages.
        Intent intent = new Intent("event-messages-updated");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * The first refresh runs at once, and later ones follow every five minutes on the Timer's own
     * background thread. A cancelled Timer cannot be scheduled again, which is why a new one is
     * created here.
     */
    public void startRefreshTimer() {
        refreshTimer = new Timer();
        refreshTimer.scheduleAtFixedRate(new TimerTask() {
                    @Override
                    public void run() {
                        refreshData();
                    }
                }, 0,
                // Every 5 minutes
                1000 * 60 * 5);
    }

    public void stopRefreshTimer() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
    }

    private void loadMessages() {
        dataRepository.getMessages(new DataRepository.DataServiceListener<Message>() {
            @Override
            public void success(@Nullable List<? extends Message> items, boolean fromCache) {
                // The repository may pass null here (the parameter is @Nullable), and getMessages
                // then returns null. The cast is unchecked.
                messages = (List<Message>) items;
                sendUpdateBroadcast();
            }

            @Override
            public void failure() {
                Log.d(tag, "failed loading messages");
            }
        });
    }

    public List<Message> getMessages() {
        return messages;
    }

    public void refreshData() {
        loadMessages();
    }
}
