/*
 * Looks up user profiles in UserDao, returns a placeholder when none is stored, and can schedule a
 * background refresh.
 */
package com.taldelor.qihoo.chatroom;

import com.taldelor.qihoo.ChatSdk;
import com.taldelor.qihoo.model.UserProfile;
import com.taldelor.qihoo.dao.UserDao;

public class RecordLoader {
	private UserDao dao = new UserDao();
	
	public RecordLoader() {
        super();
    }
	
	public UserProfile loadRecord(final String qid, final boolean async, ChatRoomManager manager) {
        UserProfile user = this.dao.loadUser(qid);
        // The placeholder uses the qid as its nickname, with an empty avatar and type 0; it is not
        // saved here.
        if (user == null) {
            user = new UserProfile();
            user.setQid(qid);
            user.setAvatar("");
            user.setNickname(qid);
            user.setType(0);
        }
        // The refresh saves a separate object on the worker, so the profile returned here is not
        // updated.
        if (async) {
        	ChatSdk.getInstance().runOnWorker(new LoadRecordTask(this, manager, qid, user));
        }
        return user;
    }
	
	public void saveRecord(final UserProfile user) {
        this.dao.saveUser(user);
    }

	public UserProfile loadUserProfile(final String qid, final boolean async, ChatRoomManager manager) {
        return loadRecord(qid, async, manager);
    }

}
