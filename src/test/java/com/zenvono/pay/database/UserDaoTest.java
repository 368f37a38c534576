package com.zenvono.pay.database;

import static org.junit.Assert.assertEquals;

import android.os.Environment;

import com.zenvono.pay.entity.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserDaoTest {

    @Test
    public void savedUsersAreFoundAndTheLastOneIsLoggedIn() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        UserDao dao = UserDao.getInstance(RuntimeEnvironment.getApplication());
        dao.saveUser(new UserInfo("player01", "secret1"));
        dao.saveUser(new UserInfo("player02", "secret2"));
        dao.saveUser(new UserInfo("player01", "secret3"));

        // saving a known name again updates its row: two accounts, player01 logged in with its new password
        assertEquals(2, UserDao.getAllUsers().size());
        UserInfo login = UserDao.getLoginUser();
        assertEquals("player01", login.uid);
        assertEquals("secret3", login.password);
        assertEquals("player01", UserDao.getLastLoginUser().uid);
    }
}
