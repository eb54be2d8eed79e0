/*
 * Signs in through the stub screen, then has the page bind an account with optType 1 and clear it
 * with optType 2, checking the cached LoginAccount value, the push module's saved account id and
 * the signed-in handler along the way.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.solvetec.froadsqbk.base.libs.R;
import com.solvetec.froadsqbk.base.libs.SQApplication;
import com.solvetec.froadsqbk.base.libs.managers.HandlerManager;
import com.solvetec.froadsqbk.base.libs.managers.ManagedHandler;
import com.solvetec.froadsqbk.base.libs.modules.xgpush.XgPushModuleManager;
import com.solvetec.froadsqbk.base.libs.storage.DataCacheDatabase;
import com.solvetec.stubs.login.SignInActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The page's account bind and logout, through the web screen. */
@RunWith(RobolectricTestRunner.class)
public class AccountActionsTest {

	private WebScreen screen;

	@Before
	public void open() throws Exception {
		screen = WebScreen.open();
	}

	@After
	public void logOutAndClose() {
		// Runs after each test even when it fails, before the screen is closed.
		SQApplication.getInstance().sendInitMessage();
		screen.close();
	}

	@Test
	public void accountOperateBindsTheAccountThenLogsOut() {
		Activity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
		((EditText) signIn.findViewById(R.id.sign_in_name)).setText("alice");
		signIn.findViewById(R.id.sign_in_btn).performClick();
		// Handler 2 is the one the sign-in enables and the logout disables.
		ManagedHandler signedIn = (ManagedHandler) HandlerManager.getInstance().getHandler(2);
		assertTrue(signedIn.isEnabled());

		// The Sq form nests its fields under data; the account is cached as
		// accountName=…;accountId=….
		assertTrue(screen.sq("SqAccountOperateService", "{\"data\":{\"optType\":\"1\",\"uniqueAccount\":\"alice\",\"uniqueAccountId\":\"A17\"}}"));
		assertEquals("accountName=alice;accountId=A17", DataCacheDatabase.getInstance().getValue("LoginAccount"));
		assertEquals("A17", XgPushModuleManager.getInstance().loadAccount().getAccountId());

		// The FFT form passes optType at the top level; the logout keeps both keys with empty
		// values and turns handler 2 off.
		assertTrue(screen.fft("FFT_AccountOperate_Service", "{\"optType\":\"2\"}", "onOperate"));
		assertEquals("accountName=;accountId=", DataCacheDatabase.getInstance().getValue("LoginAccount"));
		assertEquals("", XgPushModuleManager.getInstance().loadAccount().getAccountId());
		assertFalse(signedIn.isEnabled());
	}
}
