/*
 * Keeps started actions in a list on an in-process client, and contacts no indexing service.
 * GoogleApiClient connects that client through two posts to its looper. start always succeeds at
 * once. end succeeds only when an equal action had been started, and otherwise returns
 * DEVELOPER_ERROR.
 */
package com.google.android.gms.appindexing;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.IAccountAccessor;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for AppIndex of App Indexing (play-services-appindexing), which the registry does not
 * serve. Written from the app's callers: API, which the real GoogleApiClient.Builder.addApi
 * accepts and for which the client builds an in-process client (no Google service, no Google
 * Play services needed), and AppIndexApi, whose start and end record on that client which
 * actions are in progress. Nothing is sent anywhere.
 */
public final class AppIndex {

    private static final String TAG = "AppIndex";

    private static final Api.ClientKey<IndexClient> CLIENT_KEY = new Api.ClientKey<>();

    public static final Api<Api.ApiOptions.NoOptions> API = new Api<>("AppIndex.API",
            new Api.AbstractClientBuilder<IndexClient, Api.ApiOptions.NoOptions>() {
                @Override
                public IndexClient buildClient(Context context, Looper looper,
                        ClientSettings settings, Api.ApiOptions.NoOptions options,
                        ConnectionCallbacks connectionCallbacks,
                        OnConnectionFailedListener connectionFailedListener) {
                    return new IndexClient(context, looper, connectionCallbacks);
                }
            }, CLIENT_KEY);

    public static final IndexApi AppIndexApi = new IndexApi();

    private AppIndex() { }

    /** Reports the start and end of user actions through a client built with API. */
    public static final class IndexApi {

        private IndexApi() { }

        public PendingResult<Status> start(GoogleApiClient apiClient, Action action) {
            IndexClient client = apiClient.getClient(CLIENT_KEY);
            synchronized (client.actions) {
                client.actions.add(action);
            }
            Log.d(TAG, "start " + action);
            return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS, apiClient);
        }

        /** Ends an action equal to one started on this client; fails when none was. */
        public PendingResult<Status> end(GoogleApiClient apiClient, Action action) {
            IndexClient client = apiClient.getClient(CLIENT_KEY);
            boolean started;
            synchronized (client.actions) {
                started = client.actions.remove(action);
            }
            Log.d(TAG, "end " + action + (started ? "" : " (not started)"));
            return PendingResults.immediatePendingResult(started ? Status.RESULT_SUCCESS
                    : new Status(CommonStatusCodes.DEVELOPER_ERROR, "Action was not started"), apiClient);
        }
    }

    /** The in-process client: connects in the two steps GoogleApiClient drives, on its looper. */
    private static final class IndexClient implements Api.Client {
        private final Context context;
        private final Handler handler;
        private final ConnectionCallbacks connectionCallbacks;
        private final List<Action> actions = new ArrayList<>();
        private volatile boolean connecting;
        private volatile boolean connected;

        IndexClient(Context context, Looper looper, ConnectionCallbacks connectionCallbacks) {
            this.context = context;
            this.handler = new Handler(looper);
            this.connectionCallbacks = connectionCallbacks;
        }

        /** First step of connecting: the service is bound at once. */
        @Override
        public void connect(final BaseGmsClient.ConnectionProgressReportCallbacks callbacks) {
            connecting = true;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (connecting) {
                        callbacks.onReportServiceBinding(new ConnectionResult(ConnectionResult.SUCCESS));
                    }
                }
            });
        }

        /** Second step: nothing remote to fetch, so the client is connected. */
        @Override
        public void getRemoteService(IAccountAccessor accountAccessor, Set<Scope> scopes) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (connecting) {
                        connecting = false;
                        connected = true;
                        connectionCallbacks.onConnected(null);
                    }
                }
            });
        }

        @Override
        public void disconnect() {
            connecting = false;
            connected = false;
        }

        @Override
        public void disconnect(String reason) {
            disconnect();
        }

        @Override
        public boolean isConnected() {
            return connected;
        }

        @Override
        public boolean isConnecting() {
            return connecting;
        }

        @Override
        public void onUserSignOut(BaseGmsClient.SignOutCallbacks callbacks) {
            callbacks.onSignOutComplete();
        }

        @Override
        public boolean requiresSignIn() {
            return false;
        }

        @Override
        public boolean providesSignIn() {
            return false;
        }

        @Override
        public boolean requiresAccount() {
            return false;
        }

        @Override
        public boolean requiresGooglePlayServices() {
            // False here, so GoogleApiClient does not need Google Play services for this client;
            // BaseGmsClient's default is true.
            return false;
        }

        @Override
        public int getMinApkVersion() {
            return 0;
        }

        @Override
        public Intent getSignInIntent() {
            return null;
        }

        @Override
        public IBinder getServiceBrokerBinder() {
            return null;
        }

        @Override
        public String getEndpointPackageName() {
            return context.getPackageName();
        }

        @Override
        public String getLastDisconnectMessage() {
            return null;
        }

        @Override
        public Set<Scope> getScopesForConnectionlessNonSignIn() {
            return Collections.emptySet();
        }

        @Override
        public Feature[] getRequiredFeatures() {
            return new Feature[0];
        }

        @Override
        public Feature[] getAvailableFeatures() {
            return new Feature[0];
        }

        @Override
        public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
            synchronized (actions) {
                writer.println(prefix + "AppIndex connected=" + connected + " actions=" + actions);
            }
        }
    }
}
