/*
 * Checks that a driver saved through DbManager is read back into DriverConst by a fresh init, as
 * happens after a process restart.
 */
package net.dorlevik.cabdriver.dao;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import net.dorlevik.cabdriver.common.DriverConst;
import net.dorlevik.cabdriver.dao.bean.DriverInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DbManagerTest {

	@Test
	public void savedDriverIsFoundByANewInit() throws Exception {
		DbManager.getInstance().init(RuntimeEnvironment.getApplication());
		DriverInfo driver = new DriverInfo();
		driver.mobile = "13800000001";
		driver.verifyCode = "123456";
		DbManager.getInstance().saveDriverInfo(driver);
		DbManager.getInstance().setOnDuty(1);

		// Clears the private singleton by reflection so that the next getInstance() builds a new
		// manager. It also clears DriverConst.mobile, so the assertion can only pass if the init
		// reloaded the value.
		Field instance = DbManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		DriverConst.mobile = null;
		DbManager.getInstance().init(RuntimeEnvironment.getApplication());

		assertEquals("13800000001", DriverConst.mobile);
		assertEquals("123456", DriverConst.verifyCode);
		assertEquals(1, DriverConst.onduty);
	}
}
