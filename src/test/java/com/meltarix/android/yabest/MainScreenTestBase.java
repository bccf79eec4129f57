package com.meltarix.android.yabest;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.external.activeandroid.util.LocalSharedHelper;
import com.meltarix.android.ergouhaitao.R;
import com.meltarix.android.yabest.activity.EcmobileMainActivity;
import com.meltarix.android.yabest.protocol.SESSION;
import com.meltarix.android.yabest.protocol.SIMPLEGOODS;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The start screen against the server, and what its current screen shows.
 */
public abstract class MainScreenTestBase extends ServerTestBase {

	protected ActivityController<EcmobileMainActivity> controller;
	protected EcmobileMainActivity main;

	/** Starts EcmobileMainActivity and waits until the home screen shows its goods. */
	protected EcmobileMainActivity startMain() throws InterruptedException {
		controller = Robolectric.buildActivity(EcmobileMainActivity.class).setup();
		main = controller.get();
		waitFor(() -> goodsShown().size() > 0);
		return main;
	}

	/** The screen in the tabs' container the user sees. */
	protected View screen() {
		ViewGroup container = (ViewGroup) main.findViewById(R.id.fragment_container);
		for (int i = container.getChildCount() - 1; i >= 0; i--) {
			if (container.getChildAt(i).getVisibility() == View.VISIBLE) {
				return container.getChildAt(i);
			}
		}
		return null;
	}

	protected ListView list(View screen) {
		return (ListView) screen.findViewById(R.id.home_listview);
	}

	/** The items a list shows (its adapter's, without the list's own header and footer). */
	protected static List<Object> items(ListView list) {
		List<Object> items = new ArrayList<Object>();
		Adapter adapter = list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			if (adapter.getItem(i) != null) {
				items.add(adapter.getItem(i));
			}
		}
		return items;
	}

	/** The names of the goods the current screen's list shows. */
	protected List<String> goodsShown() {
		List<String> names = new ArrayList<String>();
		View screen = screen();
		if (screen != null) {
			for (Object item : items(list(screen))) {
				if (item instanceof SIMPLEGOODS) {
					names.add(((SIMPLEGOODS) item).name);
				}
			}
		}
		return names;
	}

	protected String title() {
		return ((TextView) screen().findViewById(R.id.top_view_text)).getText().toString();
	}

	/** Signs zhangsan in: a session the server knows, in the app's store and SESSION. */
	protected void signIn() {
		server.data().sessions.put("test-sid", "1");
		SESSION.getInstance().uid = "1";
		SESSION.getInstance().sid = "test-sid";
		LocalSharedHelper.SaveStringToPre(RuntimeEnvironment.getApplication(), "uid", "1");
		LocalSharedHelper.SaveStringToPre(RuntimeEnvironment.getApplication(), "sid", "test-sid");
	}

	protected static String toastText() {
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
	}
}
