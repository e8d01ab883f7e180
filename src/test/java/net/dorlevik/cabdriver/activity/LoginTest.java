/*
 * Checks the code-request and login screens: the get-code button enabling by number length, the
 * code arriving with its countdown, and a second request during the countdown. It also checks
 * logins refused by the app or by the server.
 */
package net.dorlevik.cabdriver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.EditText;

import net.dorlevik.R;
import net.dorlevik.cabdriver.AppCase;
import net.dorlevik.cabdriver.common.DriverConst;
import net.dorlevik.cabdriver.dao.DbManager;

import org.junit.Test;

import stub.Phone;

/**
 * J3, a verification code, and J4, logging in.
 */
public class LoginTest extends AppCase {

	/**
	 * Waits for the login screen before typing, so it also serves as the wait after launch.
	 */
	private LoginActivity typeNumber(String mobile) {
		LoginActivity login = waitForScreen(LoginActivity.class);
		((EditText) login.findViewById(R.id.register_phone_number)).setText(mobile);
		return login;
	}

	@Test
	public void validNumberGetsACodeAndACountdown() {
		Phone.launch();
		Button getCode = typeNumber("1380000000").findViewById(R.id.register_get_code);
		// Ten digits leave the button disabled, and eleven enable it.
		assertFalse(getCode.isEnabled());
		typeNumber("13800000001");
		assertTrue(getCode.isEnabled());
		click(R.id.register_get_code);
		EditText code = top().findViewById(R.id.register_password);
		// The code field fills with six digits equal to DriverConst.verifyCode, while the disabled
		// button counts down from above 50. Lowering countTime to 1 ends the count, so "重发" shows
		// on an enabled button.
		waitFor("the code", () -> code.getText().toString().matches("\\d{6}"));
		assertEquals(DriverConst.verifyCode, code.getText().toString());
		assertFalse(getCode.isEnabled());
		assertTrue(Integer.parseInt(getCode.getText().toString()) > 50);
		LoginActivity.countTime = 1;
		waitFor("重发", () -> "重发".equals(getCode.getText().toString()) && getCode.isEnabled());
	}

	@Test
	public void secondRequestDuringTheCountdownLeavesOneCounting() {
		Phone.launch();
		typeNumber("13800000001");
		click(R.id.register_get_code);
		Button getCode = typeNumber("13800000001").findViewById(R.id.register_get_code);
		click(R.id.register_get_code);
		LoginActivity.countTime = 1;
		waitFor("重发", () -> "重发".equals(getCode.getText().toString()));
		// After "重发" appears, 1.5 s of steps must leave it unchanged. A second counter started by
		// the second request would overwrite it with numbers.
		long end = System.currentTimeMillis() + 1500;
		while (System.currentTimeMillis() < end) {
			Phone.step();
		}
		assertEquals("重发", getCode.getText().toString());
	}

	@Test
	public void loginSavesTheDriverAndOpensTheHomepage() {
		HomepageActivity home = loginAs("13800000001");
		assertEquals("13800000001", DbManager.getInstance().getDriverInfo().mobile);
		assertTrue(shown().contains("张师傅"));
		assertTrue(shown().contains("沪A12345"));
		assertEquals(home, top());
	}

	@Test
	public void numberDifferingFromTheCodesIsNotSent() {
		Phone.launch();
		typeNumber("13800000001");
		click(R.id.register_get_code);
		waitFor("the code", () -> DriverConst.verifyCode != null);
		typeNumber("13800000002");
		click(R.id.register_login);
		// The mismatch is caught in the app: the toast shows at once, and 40 further steps must
		// leave the login screen on top.
		assertEquals("当前手机与获取验证码手机号不一致！", toast());
		for (int i = 0; i < 40; i++) {
			Phone.step();
		}
		assertTrue(top() instanceof LoginActivity);
	}

	@Test
	public void unknownMobileIsRefusedWithTheServersMessage() {
		Phone.launch();
		typeNumber("13700000000");
		click(R.id.register_get_code);
		waitFor("the code", () -> DriverConst.verifyCode != null);
		// The refusal text comes from the server's answer.
		Phone.step();
		click(R.id.register_login);
		waitFor("refusal", () -> "该手机号未注册".equals(toast()));
		assertTrue(top() instanceof LoginActivity);
	}
}
