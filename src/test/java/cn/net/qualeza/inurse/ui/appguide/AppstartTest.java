/*
 * Starts the launch activity against the test server with no user stored, runs its delayed work
 * and expects NewUserInfo to be the next activity started. It then checks that each user read on
 * UserInfoDao answers empty or null rather than failing.
 */
package cn.net.qualeza.inurse.ui.appguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.net.qualeza.inurse.TestSupport;
import cn.net.qualeza.inurse.db.UserInfoDao;
import cn.net.qualeza.inurse.ui.NewUserInfo;

@RunWith(RobolectricTestRunner.class)
public class AppstartTest {

	@Test
	public void firstRunLandsOnNewUserInfo() throws Exception {
		TestSupport.server();
		Robolectric.buildActivity(Appstart.class).setup();
		// The next start is read only after the delayed work has run.
		TestSupport.runDelayed();
		Intent next = TestSupport.nextStarted();
		assertEquals(NewUserInfo.class.getName(), next.getComponent().getClassName());
		// No user stored yet: the user reads answer empty
		UserInfoDao users = new UserInfoDao(TestSupport.app());
		// A null projection asks for all columns; with no row the answer is an empty map, not
		// null.
		assertTrue(users.queryUserBasicInfo(null, "ub_id=?", new String[] { "1" }, null, null, null, null).isEmpty());
		assertNull(users.getFirstUserId());
		// Both getFirstUser and getUserIdAgeSex return an object even with no user, with a null
		// ub_id. Callers have to test ub_id, not the object.
		assertNull(users.getFirstUser().ub_id);
		assertNull(users.getUserIdAgeSex().ub_id);
		assertNull(users.getUserAccount());
	}
}
