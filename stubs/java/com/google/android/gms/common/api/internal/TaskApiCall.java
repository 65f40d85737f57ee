package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.Feature;

/** Stand-in for Play services' TaskApiCall: the remote call to run with its features. */
public final class TaskApiCall {
    public final RemoteCall remoteCall;

    private TaskApiCall(RemoteCall remoteCall) {
        this.remoteCall = remoteCall;
    }

    public static Builder builder() {
        return new Builder();
    }

    /** Builds a TaskApiCall. */
    public static final class Builder {
        private RemoteCall remoteCall;

        /**
         * This and the next setter drop their argument; Play services checks features with them.
         */
        public Builder setFeatures(Feature[] features) {
            return this;
        }

        public Builder setAutoResolveMissingFeatures(boolean autoResolveMissingFeatures) {
            return this;
        }

        public Builder run(RemoteCall remoteCall) {
            this.remoteCall = remoteCall;
            return this;
        }

        public TaskApiCall build() {
            return new TaskApiCall(remoteCall);
        }
    }
}
