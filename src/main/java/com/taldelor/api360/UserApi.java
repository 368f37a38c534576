package com.taldelor.api360;

import com.taldelor.api360.model.Message2;
import com.taldelor.api360.model.Room;
import com.taldelor.api360.model.SessionType;
import com.taldelor.api360.net.NetTask;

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
    NetTask createRequest(SessionType type, String to, int tag);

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

    void setNetworkListener(Room room);

    void removeNetworkListener(Room room);

    NetTask uploadFile(String s, String s2, byte[] abyte0, StatusCallback statuscallback);

    /**
     * 重置用户
     */
    void reset();

}
