/*
 * Receives the server's pay report and replays each listed event through
 * AnalyticsReporter.reportGameEvent; failures are ignored.
 */
package app.bridge;

import com.zalnovio.sdk.bean.PayReportBean;
import com.zalnovio.sdk.callback.PayReportListener;
import com.zalnovio.sdk.util.fastjson.FastJsonUtils;

import java.util.List;

public final class PayReportHandler implements PayReportListener
{
    @Override
    public void onFail(String error)
    {
    }

    @Override
    public void onSuccess(PayReportBean.DataBean data)
    {
        List<PayReportBean.DataBean.EventBean> eventList = data.eventdata;
        if (eventList == null) return;

        for (PayReportBean.DataBean.EventBean event : eventList)
        {
            // event_value goes through a JSON round trip into a map, so its fields become the
            // event's parameters.
            AnalyticsReporter.reportGameEvent(
                    event.event_name,
                    FastJsonUtils.toMap(FastJsonUtils.toJson(event.event_value))
            );
        }
    }
}
