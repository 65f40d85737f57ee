package app.message;

import com.zalnovio.sdk.floatball.floatballview.RollMsgView;

/**
 * Holds the roll-message view, made once the SDK config has arrived, and the showRoll flag that
 * FloatBallHelper raises when the float ball shows.
 */
public class RollMsgManager {
    public static final RollMsgManager INSTANCE = new RollMsgManager();
    public static volatile boolean showRoll;

    public volatile RollMsgView rollMsgView;
}
