/*
 * Runnable that, when run, shows the account-switch dialog through
 * SwitchFireAccountDialog.postShow with type 1, the stored payload and an empty string.
 */
package login.facebook;

import app.account.SwitchFireAccountDialog;

public final class FacebookSwitchAccountTask implements Runnable {

    public final String payload;

    public FacebookSwitchAccountTask(String payload) {
        this.payload = payload;
    }

    @Override
    public void run() {
        SwitchFireAccountDialog.postShow(1,payload,"");
    }
}
