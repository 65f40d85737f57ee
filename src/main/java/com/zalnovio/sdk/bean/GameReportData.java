package com.zalnovio.sdk.bean;

import java.io.Serializable;

/**
 * 游戏角色上报: a role event, or with reportType "custom" a custom event whose ext is the JSON of
 * GameReportExtData.
 */
public class GameReportData implements Serializable {

    public String reportType;
    public String serverId;
    public String server_name;
    public String roleId;
    public String nickName;
    public int level;
    public int power;
    public int stage;
    // seconds
    public long time;
    public long regTime;
    public String ext;
}
