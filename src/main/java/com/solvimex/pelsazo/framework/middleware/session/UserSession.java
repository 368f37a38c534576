package com.solvimex.pelsazo.framework.middleware.session;

/**
 * 用户单例会话管理器。
 * 
 */
public class UserSession {

    private static UserSession instance = null;

    private boolean isLogin = false;
    private String serverId = "";
    private String serverName = "";
    private String roleId = "";
    private String roleName = "";
    private Integer roleLevel = 0;
    private String userId = "";
    private String userName = "";
    private String openId = "";
    private String token = "";
    private String deviceToken = "";

    private UserSession() {
    }

    /**
     * 获取用户会话信息
     * @return 用户会话信息
     */
    public static UserSession getInstance() {
        synchronized (UserSession.class){
            if(instance == null){
                instance = new UserSession();
            }
        }
        return instance;
    }

    /**
     * Setters store values as given, null included. toString would then print "null".
     */
    public final void setRoleLevel(Integer roleLevel) {
        this.roleLevel = roleLevel;
    }

    public final void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public final String getServerId() {
        return serverId;
    }

    public final void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public final String getServerName() {
        return serverName;
    }

    public final void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public final String getRoleId() {
        return roleId;
    }

    public final void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public final String getRoleName() {
        return roleName;
    }

    public final void setUserId(String userId) {
        this.userId = userId;
    }

    public final Integer getRoleLevel() {
        return roleLevel;
    }

    public final void setUserName(String userName) {
        this.userName = userName;
    }

    public final String getUserId() {
        return userId;
    }

    public final void setToken(String token) {
        this.token = token;
    }

    public final String getUserName() {
        return userName;
    }

    public final void setOpenId(String openId) {
        this.openId = openId;
    }

    public final String getToken() {
        return token;
    }

    public final void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public final String getOpenId() {
        return openId;
    }

    /**
     * 设置当前角色状态为登录状态
     */
    public final void login() {
        this.isLogin = true;
    }

    /**
     * 返回当前登录状态
     */
    public final boolean isLogin() {
        return isLogin;
    }

    public final String getDeviceToken() {
        return deviceToken;
    }

    /**
     * 重置角色所有信息
     */
    public final void reset() {
        this.isLogin = false;
        this.serverId = "";
        this.serverName = "";
        this.roleId = "";
        this.roleName = "";
        this.roleLevel = 0;
        this.userId = "";
        this.userName = "";
        this.openId = "";
        this.token = "";
        this.deviceToken = "";
    }

    @Override
    public String toString() {
        String islogin = "isLogin#" + isLogin + ",";
        String serverid = "serverId#" + serverId + ",";
        String servername = "serverName#" + serverName + ",";
        String roleid = "roleId#" + roleId + ",";
        String rolename = "roleName#" + roleName + ",";
        String rolelevel = "roleLevel#" + roleLevel + ",";
        String userid = "userId#" + userId + ",";
        String username = "userName#" + userName + ",";
        String openid = "openId#" + openId + ",";
        String token = "token#" + this.token + ",";
        String devicetoken = "deviceToken#" + deviceToken;

        return islogin + serverid + servername + roleid + rolename + rolelevel + userid + username + openid + token + devicetoken;
    }
}
