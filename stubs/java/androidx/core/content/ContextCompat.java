// Stand-in for androidx.core.content.ContextCompat (AndroidX Core library): only getColor, which
// the SDK calls.
package androidx.core.content;

import android.content.Context;

public class ContextCompat {

    public static int getColor(Context context, int id) {
        return context.getColor(id);
    }
}
