package manager;

import com.zalnovio.sdk.bean.SocketMessageProtocol;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.SPUtils;
import com.zalnovio.sdk.util.fastjson.FastJsonUtils;

import message.PendingRequest;
import message.ReadData;

import java.util.ArrayList;

/**
 * Waits for the acknowledgement of a stored packet; once it comes, the packet is removed from the
 * stored list, so it is not sent again.
 */
public class ResponseCallback extends PendingRequest {

    /**
     * The SharedPreferences key under which SPUtils.getSocketDataList reads the stored packets.
     */
    private static final String KEY_SOCKET_DATA = "aw_sdk_sp_socket_data";

    public final int msgId;

    public ResponseCallback(int id, int msgId) {
        super(id);
        this.msgId = msgId;
    }

    @Override
    public void onResponse(ReadData data) {
        LogTool.v("aw_socket", "上报成功msgId：" + msgId);
        synchronized (ResponseCallback.class) {
            ArrayList<SocketMessageProtocol> list = SPUtils.getSocketDataList();
            for (int i = list.size() - 1; i >= 0; i--) {
                SocketMessageProtocol message = list.get(i);
                if (message != null && message.getMsgId() == msgId) {
                    list.remove(i);
                }
            }
            SPUtils.save(KEY_SOCKET_DATA, FastJsonUtils.toJson(list));
        }
    }

    @Override
    public void onTimeout() {
        // The packet stays stored and goes out again on the next connect.
        LogTool.v("aw_socket", "上报超时msgId：" + msgId);
    }
}
