package com.meltarix.android.yabest;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.meltarix.android.yabest.model.SystemSetting;

import org.junit.After;
import org.junit.Before;

import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/**
 * Starts the shop server stand-in for each test and points the app at it.
 */
public abstract class ServerTestBase {

	protected ShopServer server;

	@Before
	public void startServer() {
		server = ShopServer.start();
		SystemSetting.BaseURL = server.baseUrl();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper until the condition holds (the replies are in), at most 10 s. */
	public static boolean waitFor(BooleanSupplier done) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return done.getAsBoolean();
	}
}
