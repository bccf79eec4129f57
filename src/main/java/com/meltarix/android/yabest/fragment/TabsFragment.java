package com.meltarix.android.yabest.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meltarix.android.ergouhaitao.R;
import com.meltarix.android.yabest.model.FragmentInfo;
import com.meltarix.android.yabest.model.ShoppingCartModel;
import com.braneza.BeeFramework.fragment.BaseFragment;

/**
 * 主界面的标签页：fragment_container 显示当前页面（首页起），tab_three 是购物车标签和它的件数。
 * Screens shown with replaceFragment are kept in a FragmentHelper back stack, and BackFragment
 * walks it back one screen at a time.
 */
public class TabsFragment extends Fragment {

	private static TabsFragment instance = null;

	public View tab_three;
	private TextView shopping_cart_num;
	private FragmentHelper fragmentHelper = new FragmentHelper();
	private BaseFragment currentFragment = null;

	public static TabsFragment getInstance() {
		return instance;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.toolbar, container, false);
		tab_three = view.findViewById(R.id.tab_three);
		shopping_cart_num = (TextView) view.findViewById(R.id.shopping_cart_num);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		addFragment();
		setShoppingcartNum();
	}

	/**
	 * Shows fragment in the container, over the current screen, and puts it on the back stack.
	 * The screens are added to the activity's fragment manager, so a screen's
	 * startActivityForResult gets its result back.
	 */
	public void replaceFragment(int tabIndex, BaseFragment fragment, int containerId) {
		FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
		if (currentFragment != null && currentFragment != fragment) {
			transaction.hide(currentFragment);
		}
		if (fragment.isAdded()) {
			transaction.show(fragment);
		} else {
			transaction.add(containerId, fragment);
		}
		transaction.commitAllowingStateLoss();
		currentFragment = fragment;
		fragmentHelper.gotoFragment(fragment.getClass(), fragment, tabIndex);
	}

	/**
	 * Goes back one screen; false at the first screen, where there is nothing to go back to.
	 */
	public boolean BackFragment() {
		FragmentInfo top = fragmentHelper.goBack();
		FragmentInfo previous = fragmentHelper.goBack();
		if (previous == null) {
			if (top != null) {
				fragmentHelper.gotoFragment(top.classValue, top.fragment, top.tabIndex);
			}
			return false;
		}
		FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
		transaction.remove(currentFragment);
		if (top.fragment != currentFragment && top.fragment != previous.fragment) {
			transaction.remove(top.fragment);
		}
		transaction.show(previous.fragment);
		transaction.commitAllowingStateLoss();
		currentFragment = previous.fragment;
		fragmentHelper.gotoFragment(previous.classValue, previous.fragment, previous.tabIndex);
		return true;
	}

	/**
	 * Brings the tabs back (for a push message): shown, with the home screen when none is shown yet.
	 */
	public void addFragment() {
		getView().setVisibility(View.VISIBLE);
		if (currentFragment == null) {
			replaceFragment(0, new HomeFragment_NEW(), R.id.fragment_container);
		}
	}

	/**
	 * The cart tab shows the cart's goods count (ShoppingCartModel), hidden while it is 0.
	 */
	public static void setShoppingcartNum() {
		if (instance == null || instance.shopping_cart_num == null) {
			return;
		}
		int num = ShoppingCartModel.getInstance(instance.getActivity()).goods_num;
		instance.shopping_cart_num.setText(String.valueOf(num));
		instance.shopping_cart_num.setVisibility(num > 0 ? View.VISIBLE : View.GONE);
	}
}
