package app.dialog;

import app.ui.ActivityStack;
import dialog.AwDialog;

/**
 * Dismisses the showing SDK dialogs built under one tag (a screen's class name).
 */
public class DismissDialogEvent implements Runnable {
    public final String tag;

    public DismissDialogEvent(String tag) {
        this.tag = tag;
    }

    @Override
    public void run() {
        for (AwDialog dialog : ActivityStack.dialogs) {
            if (tag.equals(dialog.tag)) {
                dialog.dismiss();
            }
        }
    }
}
