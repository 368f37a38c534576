/*
 * Keeps the account lists shown at login. Accounts that logged in on this device are stored in
 * PreferenceStore as pipe-joined username and password strings. Usernames handed in by the caller
 * get the password marker "auto". The constructor loads both into a combined list with the caller
 * names first and the local accounts last, newest at the tail. addAccount and removeAccount update
 * the local, recent and combined lists together and write the local list back; the local and
 * combined lists are trimmed from the head to 10 entries.
 */
package com.qihoo.gamecenter.sdk.login.plugin.login;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.login.plugin.sms.LoginMessages;
import com.qihoo.gamecenter.sdk.login.plugin.util.Logger;
import com.qihoo.gamecenter.sdk.login.plugin.util.PreferenceStore;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class UserAccountHistory {

    /**
     *
     * 注意：
     *
     * 1. 添加的东西是添加在尾部
     * 2. 在所有情况下，和登录相关的列表都保持最大10项
     *
     */

    /* =====================================================================
     * Static fields
     * ===================================================================== */

    /**
     *
     * 用户列表读取处理category
     *
     */
    private static final String     USERLIST_CATEGORY  = "USER_LIST";

    /* =====================================================================
     * Instance fields
     * ===================================================================== */

    private Context context = null;
    /**
     * 登录带入的用户列表
     */
    private LinkedList usernameList = new LinkedList();

    /**
     * 从带入的用户列表里取出的用户名（最多10个）
     */
    private LinkedList recentUsernames = new LinkedList();

    /**
     * 本地用户列表（最近登陆的10个帐号，最新在最后）
     */
    private LinkedList localAccounts = new LinkedList();

    /**
     * 组合列表（从带入的用户名和本地最近登陆的帐号中进行筛选产生，最多10个）
     */
    private LinkedList combinedAccounts = new LinkedList();

    /* =====================================================================
     * Class constructors
     * ===================================================================== */

    public UserAccountHistory(Context pContext, LinkedList pList) {
        // The caller's list is copied for hasUsername, but reloadAccounts reads the original
        // pList.
        this.context = pContext;

        // 保存带入的用户名列表
        if (null != pList) {
            this.usernameList.addAll(pList);
        }

        this.reloadAccounts(pList);
    }

    /* =====================================================================
     * Static methods
     * ===================================================================== */

    /**
     *
     * 打印已经加载的内容（不输出密码）
     *
     */
    private static void logAccountList(String prefix, LinkedList list) {
        // Returns at once when debug logging is off, so building the name string costs nothing
        // otherwise.
        if (!Logger.isDebugEnabled()) {
            return;
        }

        // 取出本地的内容看看
        if (null != list) {
            Logger.debug(USERLIST_CATEGORY, prefix + " list size=" + list.size());

            if (list.size() > 0) {
                // 解析得到的列表
                String usernames = "";
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    AccountEntry entry = (AccountEntry)it.next();
                    // The first entry gets a leading space and each later one a pipe, so three
                    // names log as " a|b|c".
                    String strVertical = list.getFirst().equals(entry) ? " " : "|";
                    usernames += strVertical + entry.getUsername();
                }

                Logger.debug(USERLIST_CATEGORY, prefix + usernames);
            }
        }
        else {
            Logger.debug(USERLIST_CATEGORY, prefix+ " list==null");
        }
    }

    /* =====================================================================
     * Instance non-public methods
     * ===================================================================== */

    /**
     *
     * 在初始化过程中和更新过程中，获取所有账号列表
     *
     */
    private void reloadAccounts(LinkedList tacKeyList) {
        // 首先读取和加载本地最近登录账号，这里必然把帐号按照存储的顺序读进来了
        this.loadLocalAccounts();

        // 先清除最近接入的用户名和合并的列表
        this.recentUsernames.clear();
        this.combinedAccounts.clear();

        // 各个队列之间最多只取10个，剩下的不要
        if (this.localAccounts.size() <= 0) {
            // With no stored local accounts, the combined list is just the last 10 caller names.
            // For example, 13 names give ix = 3, which takes indices 3 to 12.
            if (null != tacKeyList) {
                int maxCount = 10;
                int sz = tacKeyList.size();
                if (sz > 0) {
                    int ix = tacKeyList.size() - maxCount;
                    if (ix < 0) {
                        ix = 0;
                    }
                    for (int i = ix; i < sz; ++i) {
                        String str = (String)tacKeyList.get(i);
                        this.recentUsernames.add(str);
                        // Caller names carry the marker "auto" as their password, which
                        // AccountEntry.isPasswordSet accepts and isMd5Password rejects.
                        this.addEntry(this.combinedAccounts, str, "auto");
                    }
                }
            }
        }
        else {
            int maxCount = 10;
            final int localUserNum = this.localAccounts.size();
            // Caller names may fill only the slots that local accounts leave free; with 10 local
            // accounts this is 0 and no caller name is taken.
            int tackeyAccountCount =  maxCount - localUserNum;
            if (null != tacKeyList && tacKeyList.size() > 0 && tackeyAccountCount > 0) {
                LinkedList tempTacKeyList = new LinkedList();
                // Names already among the local accounts are dropped, so the stored entry with its
                // saved password is the one kept.
                if (localUserNum > 0) {
                    Iterator tackeyIt = tacKeyList.iterator();
                    while (tackeyIt.hasNext()) {
                        String str = (String)tackeyIt.next();
                        boolean canAdd = true;
                        if (this.containsUsername(this.localAccounts, str)) {
                            canAdd = false;
                        }
                        if (canAdd) {
                            tempTacKeyList.add(str);
                        }
                    }
                }

                // 从找到的临时队列里面去取
                int sz = tempTacKeyList.size();
                if (sz > 0) {
                    int ix = 0;
                    // Keeps the last tackeyAccountCount filtered names. For example, 7 local
                    // accounts leave 3 slots, and 4 filtered names give ix = 1, which takes
                    // indices 1 to 3 for a combined size of 10.
                    if (sz > tackeyAccountCount) {
                        ix = sz - tackeyAccountCount;
                    }
                    for (int ii = ix; ii < sz; ++ii) {
                        String str = (String)tempTacKeyList.get(ii);
                        this.recentUsernames.add(str);
                        this.addEntry(this.combinedAccounts, str, "auto");
                    }
                }
            }

            if (localUserNum > 0 && localUserNum <= maxCount) {
                // Local accounts go after the caller names, so the newest local login is the tail
                // that getLastAccount returns. loadLocalAccounts caps the list at 10, so this
                // condition holds whenever the list is non-empty.
                this.combinedAccounts.addAll(this.localAccounts);
            }
        }

        // 打印本地列表和组合列表
        UserAccountHistory.logAccountList("本地列表(最近在后)", this.localAccounts);
        UserAccountHistory.logAccountList("组合列表(最近在后)", this.combinedAccounts);
    }

    /**
     *
     * 从列表里面删除数据，条目为username
     *
     */
    static private boolean removeByUsername(LinkedList list, final String username) {
        // Scans from the tail and removes at most one entry, the last one with this username;
        // returns whether anything was removed.
        int sz = list.size();
        for (int i = sz - 1; 0 <= i; --i) {
            AccountEntry entry = (AccountEntry)list.get(i);
            if (entry.getUsername().equals(username)) {
                return list.remove(entry);
            }
        }
        return  false;
    }

    /**
     *
     * 组织列表用数据
     *
     */
    static private boolean addEntry(LinkedList list, final String username, final String password) {
        AccountEntry entry = new AccountEntry(username, password);
        return list.add(entry);
    }

    /**
     *
     * 列表中是否包含username
     *
     */
    static private boolean containsUsername(LinkedList list, final String username) {
        int sz = list.size();
        for (int i = sz - 1; 0 <= i; --i) {
            AccountEntry entry = (AccountEntry)list.get(i);
            if (entry.getUsername().equals(username)) {
                return true;
            }
        }
        return false;
    }

    /**
     *
     * 获取列表中username对应的password
     *
     */
    static private String  getPasswordByUsername(LinkedList list, final String username) {
        // Searches from the tail, so when a name appears twice the later entry's password is
        // returned; null means no match.
        int sz = list.size();
        for (int i = sz - 1; 0 <= i; --i) {
            AccountEntry entry = (AccountEntry)list.get(i);
            if (entry.getUsername().equals(username)) {
                return entry.getPassword();
            }
        }
        return  null;
    }

    /**
     *
     * 加载所有的本地用户记录，按添加容许重复，按存放最新添加至结尾
     *
     */
    private void loadLocalAccounts() {
        //  首先读取登录成功的用户名
        this.localAccounts.clear();

        final String username = PreferenceStore.getMemoryUsername(this.context);
        final String password = PreferenceStore.getMemoryPassword(this.context);
        // Both strings must be non-empty; if either is missing, the local list stays empty.
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            return;
        }

        Logger.debug(USERLIST_CATEGORY, "读取本地用户(最近在后):", username);

        // 将存储的用户名和密码按竖线拆分
        String[] usernames = username.split("\\|");
        String[] passwords = password.split("\\|");
        if (usernames != null && passwords != null) {
            // Names and passwords are paired by position, and only as many pairs load as the
            // shorter array holds. For example, 12 names and 12 passwords give slot = 2, so the 10
            // newest, indices 2 to 11, are kept.
            int sz = Math.min(usernames.length, passwords.length);
            int maxStore = 10;
            int slot = (sz > maxStore) ? sz - maxStore : 0;
            for (int i = slot; i < sz; i++) {
                this.addEntry(this.localAccounts, usernames[i], passwords[i]);
            }
        }
    }

    /**
     *
     * 把本地列表数据保存到本地存储
     *
     */
    private void saveLocalAccounts() {
        // Writes the list back in order as two parallel pipe-joined strings, such as names "a|b"
        // with passwords "p1|p2", which loadLocalAccounts splits again. This round trip holds only
        // while no name or password contains a pipe.
        StringBuilder userNameBuilder = new StringBuilder();
        StringBuilder passwordBuilder = new StringBuilder();
        Iterator it = this.localAccounts.iterator();
        while (it.hasNext()) {
            AccountEntry entry = (AccountEntry)it.next();
            String u = userNameBuilder.length() == 0 ?
                    entry.getUsername() :
                    "|" + entry.getUsername();
            userNameBuilder.append(u);

            String p = passwordBuilder.length() == 0 ?
                    entry.getPassword() :
                    "|" + entry.getPassword();
            passwordBuilder.append(p);
        }

        Logger.debug(USERLIST_CATEGORY, "保存本地用户(最近在后):" + userNameBuilder.toString());

        PreferenceStore.setMemoryUsername(this.context, userNameBuilder.toString());
        PreferenceStore.setMemoryPassword(this.context, passwordBuilder.toString());
    }

    /* =====================================================================
     * Class public methods
     * ===================================================================== */

    // 获取最后成功的用户
    public AccountEntry getLastAccount() {
        int sz = this.combinedAccounts.size();
        if (sz > 0) {
            // The tail is the most recent entry, whether it is a caller name or a local login.
            return (AccountEntry)this.combinedAccounts.getLast();
        }
        return null;
    }

    // 获取登录用户记录
    public String getPasswordOf(String username) {
        // A caller-supplied name yields "auto" and an unknown name yields null.
        return this.getPasswordByUsername(this.combinedAccounts, username);
    }

    // 添加登录用户记录
    public void addAccount(String username, String password) {
        // 加入本地的列表，最多不能超过10项
        int maxStore = 10;
        // Removing before appending moves a repeat login to the tail instead of duplicating it.
        this.removeByUsername(this.localAccounts, username);
        this.addEntry(this.localAccounts, username, password);
        int diff = this.localAccounts.size() - maxStore;
        if (diff > 0) {
            int ix = diff - 1;
            // Drops the oldest entries from the head, going from high index to low so the indices
            // still to be removed stay valid. For example, 11 entries give diff = 1, and index 0
            // is removed.
            for (int i = ix; 0 <= i; --i) {
                this.localAccounts.remove(i);
            }
        }

        // 同时加入最近的用户名列表
        Iterator it = this.recentUsernames.iterator();
        while (it.hasNext()) {
            String str = (String)it.next();
            if (str.equals(username)) {
                // The loop breaks right after the removal, so the iterator is not advanced over
                // the changed list, which would throw ConcurrentModificationException. Only the
                // first match is removed before the name is appended again.
                this.recentUsernames.remove(str);
                break;
            }
        }
        this.recentUsernames.add(username);

        // 同时加入合并列表里
        this.removeByUsername(this.combinedAccounts, username);
        // A caller name already in the combined list is replaced by an entry carrying the given
        // password.
        this.addEntry(this.combinedAccounts, username, password);
        diff = this.combinedAccounts.size() - maxStore;
        if (diff > 0) {
            int ix = diff - 1;
            for (int i = ix; 0 <= i; --i) {
                this.combinedAccounts.remove(i);
            }
        }

        // 将最新的用户记录保存到本地
        this.saveLocalAccounts();

        // 打印本地列表和合并列表
        UserAccountHistory.logAccountList("本地列表(最近在后)", this.localAccounts);
        UserAccountHistory.logAccountList("合并列表(最近在后)", this.combinedAccounts);
    }

    // 删除登录用户记录
    public void removeAccount(boolean bRecent, String username) {
        // 先从最近的用户名列表中删除
        if (bRecent) {
            // recentUsernames holds plain strings, so this removes the first equal name. The
            // combined and local lists are cleared of the name in either case.
            this.recentUsernames.remove(username);
        }

        // 从合并列表里删除
        this.removeByUsername(this.combinedAccounts, username);

        // 从本地的列表里面删除
        boolean bRemoved = this.removeByUsername(this.localAccounts, username);
        // Preferences are rewritten only when a local entry was actually removed. Removing a
        // caller-only name changes memory alone, and the name comes back when a new history is
        // built from the same caller list.
        if (bRemoved) {
            // 本地的列表删除之后保存到本地
            this.saveLocalAccounts();
            Logger.debug("Plug.UserManager", "delete username = " + username);
        }

        // 打印本地列表和合并列表
        UserAccountHistory.logAccountList("本地列表(最近在后)", this.localAccounts);
        UserAccountHistory.logAccountList("合并列表(最近在后)", this.combinedAccounts);
    }

    /**
     *
     * 获取最新的合法用户名，这为登录界面的默认用户名
     *
     */
    public AccountEntry getLatestValidAccount() {
        int sz = this.combinedAccounts.size();
        if (sz > 0) {
            // 从最近的开始查找
            for (int i=sz-1; i>=0; i--) {
                AccountEntry entry = (AccountEntry)combinedAccounts.get(i);

                if (entry!=null) {
                    String entryUsername = entry.getUsername();

                    // Skips empty names and names that LoginMessages.isExcluded reports, searching
                    // from the newest entry. Returns null when every entry is skipped or the list
                    // is empty.
                    if (!TextUtils.isEmpty(entryUsername)
                            && !LoginMessages.isExcluded(this.context, entryUsername)) {
                        return (AccountEntry)this.combinedAccounts.get(i);
                    }
                }
            }
        }

        return  null;
    }

    /**
     *
     * 查询用户列表中是否有给定 username
     *
     */
    public boolean hasUsername(String username) {
        // Checks the caller's original list, so names added or removed later through addAccount or
        // removeAccount do not change the answer.
        int sz = this.usernameList.size();
        for (int i = sz - 1; 0 <= i; --i) {
            String str = (String)this.usernameList.get(i);
            if (str.equals(username)) {
                return  true;
            }
        }
        return false;
    }

    /**
     *
     * 找到指定用户名的列表entry
     *
     */
    public AccountEntry findAccount(String username) {
        // 查找列表中间是否已经存在该项目
        int sz = this.combinedAccounts.size();
        // Searches from the head, so with duplicate names this returns the oldest entry, while
        // getPasswordOf reads the newest.
        for (int i = 0; i < sz; ++i) {
            AccountEntry entry = (AccountEntry)this.combinedAccounts.get(i);
            if (entry != null && entry.getUsername().equals(username) ){
                return entry;
            }
        }
        return null;
    }

    /**
     *
     * 判断列表内是否还有用户
     *
     */
    public boolean hasAccounts() {
        return this.combinedAccounts.size() > 0;
    }

    /**
     *
     * 导出列表里面只有用户名的项目
     *
     */
    public String[] getUsernames() {
        int sz = this.combinedAccounts.size();
        if (sz <= 0) {
            return  null;
        }

        List names = new ArrayList();
        // Names are collected newest first, the reverse of the list order. An empty result comes
        // back as null, never as an empty array.
        for (int i = sz - 1; 0 <= i; --i) {
            AccountEntry entry = (AccountEntry)this.combinedAccounts.get(i);
            if (entry != null) {
                names.add(entry.getUsername());
            }
        }

        sz = names.size();
        if (0 < sz) {
            String[] arr = new String[sz];
            for (int i = 0; i < sz; ++i) {
                arr[i] = (String)names.get(i);
            }
            return  arr;
        }
        else {
            return null;
        }
    }

    /**
     *
     * 获取所有登录成功用户的列表
     *
     */
    public LinkedList getLocalAccounts() {
        // Returns the internal list itself, so changes a caller makes show up here. Those changes
        // reach preferences only through a later save.
        return localAccounts;
    }
}
