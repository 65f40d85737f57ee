/*
 * Response model nesting a list of events. Each event has a name and a value object holding the
 * time, user, transaction id, amount, currency and ext.
 */
package com.zalnovio.sdk.bean;

import java.io.Serializable;
import java.util.List;

import api.ApiResponse;

public class PayReportBean extends ApiResponse {

    public DataBean data;


    public static class DataBean implements Serializable {

        public List<EventBean> eventdata;


        public static class EventBean implements Serializable {

            public String event_name;
            public Event_Value_Bean event_value;

            public static class Event_Value_Bean implements Serializable{

                /**
                 * Boxed Long and Float fields stay null when not set, so callers must check them
                 * before unboxing.
                 */
                public Long event_time;
                public String user_id;
                public String transaction_id;
                public Float value;
                public String currency;
                public String ext;

            }
        }
    }
}
