package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Stand-in for Play services' GoogleApi: builds its API's client once and runs each submitted call
 * on it, completing the call's task.
 */
public class GoogleApi<O> {
    private final Context context;
    private final Api<O> api;
    private final O options;
    private Api.Client client;

    public GoogleApi(Context context, Api<O> api, O options, Settings settings) {
        this.context = context;
        this.api = api;
        this.options = options;
    }

    protected <T> Task<T> doWrite(TaskApiCall call) {
        if (client == null) {
            client = api.clientBuilder.buildClient(context, Looper.getMainLooper(),
                    new ClientSettings(), options, null, null);
        }
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        call.remoteCall.accept(client, source);
        return source.getTask();
    }

    /** The settings of a GoogleApi. */
    public static final class Settings {
        public static final Settings DEFAULT_SETTINGS = new Settings();
    }
}
