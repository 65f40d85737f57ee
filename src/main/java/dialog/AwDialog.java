/*
 * Wraps Dialog so each shown SDK dialog is tracked in ActivityStack.dialogs: onStart adds it,
 * onStop removes it, and dismissing marks the span between a dismiss call and onStop.
 * DialogBuilder gathers the layout, size, gravity, theme and click handlers. build then inflates
 * or takes the view, wires the handlers and applies the window attributes.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.zalnovio.sdk.util.DensityUtil;
import com.zalnovio.sdk.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

import app.ui.ActivityStack;

/**
 * Base dialog of the SDK screens. While shown it is listed in ActivityStack.dialogs under its tag
 * (the class name of the screen that built it), and it leaves the list when it is dismissed.
 */
public class AwDialog extends Dialog {

    /**
     * Name of the screen that built this dialog, see DismissDialogEvent.
     */
    public final String tag;

    /**
     * True from dismiss() until the window is gone.
     */
    public boolean dismissing;

    public AwDialog(Context context, int themeResId, String tag) {
        super(context, themeResId);
        this.tag = tag;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The check keeps a dialog listed only once when it is shown again.
        if (!ActivityStack.dialogs.contains(this)) {
            ActivityStack.dialogs.add(this);
        }
    }

    @Override
    public void dismiss() {
        // Only a showing dialog is marked, so dismissing a hidden one leaves the flag false.
        dismissing = isShowing();
        super.dismiss();
    }

    @Override
    protected void onStop() {
        super.onStop();
        dismissing = false;
        // Runs as the window goes, so the flag and the list entry clear together.
        ActivityStack.dialogs.remove(this);
    }

    public static class DialogBuilder {
        private final Context context;
        private final String tag;
        private final String layoutName;
        private final View layoutView;
        /**
         * Window size in px, or a ViewGroup.LayoutParams constant.
         */
        public int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        public int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        public int gravity = Gravity.CENTER;
        /**
         * Default false: the back key does not cancel the dialog.
         */
        public boolean cancelable;
        /**
         * Theme of the dialog; 0 takes aw_dialog_default.
         */
        public int styleId;
        /**
         * clickIds and clickListeners stay index-aligned, with one pair for each
         * setOnClickListener call.
         */
        private final List<Integer> clickIds = new ArrayList<>();
        private final List<View.OnClickListener> clickListeners = new ArrayList<>();

        public DialogBuilder(Context context, String layoutName, String tag) {
            this.context = context;
            this.layoutName = layoutName;
            this.layoutView = null;
            this.tag = tag;
        }

        public DialogBuilder(Context context, View layoutView, String tag) {
            this.context = context;
            this.layoutName = null;
            this.layoutView = layoutView;
            this.tag = tag;
        }

        /**
         * Width in dp.
         */
        public DialogBuilder setWidth(int width) {
            // Converts to px here; assigning the public width field directly takes px.
            this.width = DensityUtil.dip2px(width);
            return this;
        }

        public DialogBuilder setOnClickListener(int viewId, View.OnClickListener listener) {
            clickIds.add(viewId);
            clickListeners.add(listener);
            return this;
        }

        public AwDialog build() {
            int theme = styleId != 0 ? styleId : ResourceUtil.getStyleId(context, "aw_dialog_default");
            AwDialog dialog = new AwDialog(context, theme, tag);
            View view = layoutView;
            if (view == null) {
                // Inflated with the dialog's context so its theme applies, and with no parent.
                view = LayoutInflater.from(dialog.getContext()).inflate(ResourceUtil.getLayoutId(context, layoutName), null);
            }
            dialog.setContentView(view);
            // Runs after setContentView, and each id must be in the layout, since the findViewById
            // result is used directly.
            for (int i = 0; i < clickIds.size(); i++) {
                view.findViewById(clickIds.get(i)).setOnClickListener(clickListeners.get(i));
            }
            dialog.setCancelable(cancelable);

            Window window = dialog.getWindow();
            // Size and gravity are set after the content view, on the window's own attributes.
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = width;
            lp.height = height;
            lp.gravity = gravity;
            window.setAttributes(lp);
            return dialog;
        }
    }
}
