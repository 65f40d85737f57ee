// Stand-in for the device id of Google's User Messaging Platform, under the name the tree uses
// (j4.j1_2): the Android id, compared with the test device ids.
package j4;

import android.content.Context;
import android.provider.Settings;

public final class j1_2 {
    public static String a(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
