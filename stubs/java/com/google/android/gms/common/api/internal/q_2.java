package com.google.android.gms.common.api.internal;

/** Stand-in for Play services' TaskApiCall: the remote call to run with its features. */
public final class q_2 {
    public final m_2 remoteCall;

    private q_2(m_2 remoteCall) {
        this.remoteCall = remoteCall;
    }

    public static a_2 a() {
        return new a_2();
    }

    /** Builds a q_2. */
    public static final class a_2 {
        private m_2 remoteCall;

        public a_2 d(com.google.android.gms.common.c_2[] features) {
            return this;
        }

        public a_2 c(boolean autoResolveMissingFeatures) {
            return this;
        }

        public a_2 b(m_2 remoteCall) {
            this.remoteCall = remoteCall;
            return this;
        }

        public q_2 a() {
            return new q_2(remoteCall);
        }
    }
}
