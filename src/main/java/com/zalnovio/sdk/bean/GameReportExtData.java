package com.zalnovio.sdk.bean;

import java.io.Serializable;
import java.util.Map;

/**
 * ext of a "custom" GameReportData: the event's name and properties.
 */
public class GameReportExtData implements Serializable {

    public String event_name;
    public Map<String, Object> event_properties;
}
