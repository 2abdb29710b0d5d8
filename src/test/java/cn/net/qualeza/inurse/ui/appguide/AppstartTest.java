package cn.net.qualeza.inurse.ui.appguide;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.net.qualeza.inurse.TestSupport;
import cn.net.qualeza.inurse.ui.NewUserInfo;

@RunWith(RobolectricTestRunner.class)
public class AppstartTest {

	@Test
	public void firstRunLandsOnNewUserInfo() throws Exception {
		TestSupport.server();
		Robolectric.buildActivity(Appstart.class).setup();
		TestSupport.runDelayed();
		Intent next = TestSupport.nextStarted();
		assertEquals(NewUserInfo.class.getName(), next.getComponent().getClassName());
	}
}
