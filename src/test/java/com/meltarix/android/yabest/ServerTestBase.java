package com.meltarix.android.yabest;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.androidquery.callback.AbstractAjaxCallback;
import com.meltarix.android.yabest.model.SystemSetting;
import com.nostra13.universalimageloader.core.ImageLoader;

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

	/**
	 * Lets the replies still on their way land in this test and drops the pictures still loading,
	 * so that neither lays out this test's views inside the next one.
	 */
	@After
	public void stopServer() throws InterruptedException {
		waitFor(() -> AbstractAjaxCallback.getActiveCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().stop();
		}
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
