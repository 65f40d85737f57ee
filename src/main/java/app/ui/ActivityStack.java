package app.ui;

import java.util.concurrent.CopyOnWriteArrayList;

import app.account.EmailBindDialog;
import app.account.EmailUnbindDialog;
import app.dialog.DismissDialogEvent;
import dialog.AwDialog;

/**
 * Registry of the SDK dialogs that are showing (AwDialog adds and removes itself).
 */
public class ActivityStack {

    public static final CopyOnWriteArrayList<AwDialog> dialogs = new CopyOnWriteArrayList<>();

    /**
     * Dismisses every SDK dialog that is showing.
     */
    public static void closeAll() {
        for (AwDialog dialog : dialogs) {
            dialog.dismiss();
        }
    }

    /**
     * After an email bind or unbind succeeded: closes the email bind dialogs.
     */
    public static void closeEmailBindDialogs() {
        new DismissDialogEvent(EmailBindDialog.class.getName()).run();
        new DismissDialogEvent(EmailUnbindDialog.class.getName()).run();
    }

    public static void onUserLogin() {
        closeAll();
    }

    public static void onUserLogout() {
        closeAll();
    }
}
