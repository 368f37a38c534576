package com.taldelor.api360;

import com.taldelor.api360.model.Message2;
import com.taldelor.api360.model.Room;
import com.taldelor.api360.model.SessionType;
import com.taldelor.api360.net.SettableFuture;

/**
 * <p>
 * 类描述：Taldelor 360 Api 用户角度
 * </p>
 * */
public interface UserApi {

    /**
     * 功能：创建一个请求
     * @param type 会话类型
     * @param to 请求目标
     * @param tag 请求标识
     * @return new request
     * @see com.taldelor.api360.model.SessionType
     */
    SettableFuture createRequest(SessionType type, String to, int tag);

    /**
     * 功能：释放内部资源
     */
    void release();

    /**
     * 功能：断开用户与服务器的连接
     */
    void disconnect();

    /**
     * 功能：登出
     */
    void logout();

    /**
     * 功能：添加请求结果的监听
     */
    void addRequestListener(RequestListener listener);

    /**
     * 功能：设置用户事件监听
     */
    void setEventListener(EventListener listener);

    /**
     * 功能：设置用户同步监听
     */
    void setSyncListener(SyncListener listener);

    /**
     * 功能：添加消息回调
     */
    void addCallback(Message2 message);

    /**
     * 功能：发送消息
     */
    void sendMessage(Message2 message);

    /**
     * 功能：进入房间
     */
    void enterRoom(Room room);

    /**
     * 功能：离开房间
     */
    void leaveRoom(Room room);

    /**
     * 功能：添加请求结果的监听（同 addRequestListener）
     */
    default void setRequestListener(RequestListener listener) {
        addRequestListener(listener);
    }

    /**
     * 功能：连接并登录（同 setToken）
     */
    default void getUserApi(String token) {
        // This only delegates to setToken; no other call is made here.
        setToken(token);
    }

    /**
     * 功能：下载文件（同 uploadFile）
     */
    default SettableFuture download(String url, String path, byte[] prefix, StatusCallback callback) {
        return uploadFile(url, path, prefix, callback);
    }

    /**
     * 功能：获取用户名
     * @return username
     */
    String getUsername();

    /**
     * 功能：设置token
     */
    void setToken(String token);

    /**
     * 连接服务器
     */
    void connect();

    /**
     * This and removeNetworkListener are both keyed by a Room, not by a listener object.
     */
    void setNetworkListener(Room room);

    void removeNetworkListener(Room room);

    /**
     * Returns a future, so callers can wait on it as well as receive the StatusCallback.
     */
    SettableFuture uploadFile(String s, String s2, byte[] abyte0, StatusCallback statuscallback);

    /**
     * 重置用户
     */
    void reset();

}
