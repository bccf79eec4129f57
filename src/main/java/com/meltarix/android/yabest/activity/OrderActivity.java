/*
 * Hosts an order screen whose tabs swap four fragments in one container, starting with the payment
 * fragment. Each fragment is created on first selection and kept in a field, so later selections
 * reuse the same instance. Every swap uses a fresh support-library transaction that replaces
 * whatever the container holds. The title-bar back icon stores a Tradepay flag in private
 * preferences, opens the main activity and finishes this one, while the hardware back key only
 * opens the main activity before default handling.
 */
package com.meltarix.android.yabest.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.meltarix.android.ergouhaitao.R;
import com.meltarix.android.yabest.order.fragment.FragmentFour;
import com.meltarix.android.yabest.order.fragment.FragmentMain;
import com.meltarix.android.yabest.order.fragment.FragmentSearch;
import com.meltarix.android.yabest.order.fragment.FragmentSetting;

public class OrderActivity extends FragmentActivity {
	private RadioGroup bottomRg;
	private RadioButton rbOne,rbTwo,rbThree,rbFour;
	private ImageView back;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private Fragment[] mFragments;
    private FragmentMain mAllFragment;
    private FragmentSearch mPaymentFragment;
    private FragmentSetting mShipFragment;
    private FragmentFour mReceiptFragment;
    private android.support.v4.app.FragmentTransaction transaction;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, since window features cannot be requested once content
		// is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fragment_order);
		back=(ImageView)findViewById(R.id.order_manage_back1);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SharedPreferences sf = getSharedPreferences("notpay_store", MODE_PRIVATE);
				SharedPreferences.Editor editor = sf.edit();
				editor.putBoolean("Tradepay", true);
				// commit() writes synchronously, so the flag is stored before the main activity
				// starts.
				editor.commit();
				Intent intent = new Intent(OrderActivity.this,EcmobileMainActivity.class);
				startActivity(intent);
				OrderActivity.this.finish();
			}
		});
		init_data();
		setFragmentIndicator();
	}


	/**
	 * Stores the initial fragment in mPaymentFragment so that choosing the payment tab later shows
	 * this instance rather than a new one.
	 */
	private void init_data() {
		 transaction = getSupportFragmentManager().beginTransaction();
		 if (mPaymentFragment == null) {
			 mPaymentFragment = new FragmentSearch();
         }
		 // replace removes any fragment already in the container before adding this one.
		 transaction.replace(R.id.fragement_main, mPaymentFragment);
         transaction.commit();
	}
	private void setFragmentIndicator() {
		bottomRg=(RadioGroup) findViewById(R.id.trade_radiogroup);
		rbOne=(RadioButton) findViewById(R.id.trade_radio_all);
		rbTwo=(RadioButton) findViewById(R.id.trade_radio_payment);
		rbThree=(RadioButton) findViewById(R.id.trade_radio_ship);
		rbFour=(RadioButton)findViewById(R.id.trade_radio_receipt);
		bottomRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				 // Each case begins its own transaction because a committed transaction cannot be
				 // committed again.
				 switch (checkedId) {
				case R.id.trade_radio_payment:
					if (mPaymentFragment == null) {
						mPaymentFragment = new FragmentSearch();
		            }
					transaction = getSupportFragmentManager().beginTransaction();
					transaction.replace(R.id.fragement_main, mPaymentFragment);
					transaction.commit();
					break;
				case R.id.trade_radio_all:
					if (mAllFragment == null) {
						mAllFragment = new FragmentMain();
		            }
					transaction = getSupportFragmentManager().beginTransaction();
					transaction.replace(R.id.fragement_main, mAllFragment);
					transaction.commit();
					break;
				case R.id.trade_radio_ship:
					if (mShipFragment == null) {
						mShipFragment = new FragmentSetting();
		            }
					transaction = getSupportFragmentManager().beginTransaction();
					transaction.replace(R.id.fragement_main, mShipFragment);
					transaction.commit();
					break;
				case R.id.trade_radio_receipt:
					if (mReceiptFragment == null) {
						mReceiptFragment = new FragmentFour();
		            }
					transaction = getSupportFragmentManager().beginTransaction();
					transaction.replace(R.id.fragement_main, mReceiptFragment);
					transaction.commit();
					break;
				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Unlike the back icon, this path leaves the Tradepay preference unchanged.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			this.startActivity(new Intent(this, EcmobileMainActivity.class));
		}
		// Passing the event on keeps the default back-key handling after the main activity is
		// launched.
		return super.onKeyDown(keyCode, event);
	}
}
