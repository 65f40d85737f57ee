/*
 * Receives the ad inspector's close event, along with an optional error, and does nothing with it.
 */
package admob;

import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdInspectorError;
import com.google.android.gms.ads.OnAdInspectorClosedListener;

public final class AdInspectorClosedListener implements OnAdInspectorClosedListener {
    @Override
    public void onAdInspectorClosed(@Nullable AdInspectorError adInspectorError) {
    }
}
