/*
 * Lets the user pick a cash voucher and returns it to the caller as a JSON string under
 * "xianjinBonus", with its list index as the string "selectedIndex". Vouchers come from the
 * "bonus" array of the "payment" JSON extra and are filtered in onCreate; dataList is handed to
 * the adapter before that array is parsed into it. Three paths set RESULT_OK: tapping a row, the
 * no-use button with index "-1", and a typed code that ShoppingCartModel validates, whose reply
 * OnMessageResponse turns into a result.
 */
package com.meltarix.android.yabest.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltarix.android.ergouhaitao.R;
import com.meltarix.android.yabest.adapter.BonusActivityAdapter;
import com.meltarix.android.yabest.model.ProtocolConst;
import com.meltarix.android.yabest.model.ShoppingCartModel;
import com.meltarix.android.yabest.protocol.BONUS;
import com.meltarix.android.yabest.protocol.STATUS;
import com.meltarix.android.yabest.protocol.VOUCHERS;
import com.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ToastView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XianJinRedPacketsActivity extends BaseActivity implements BusinessResponse
{
	private ImageView back;
	
	private TextView redpaper_title;
	
	private TextView submit; // 确定
	private EditText input;
	
	private ShoppingCartModel shoppingCartModel;
	
	XListView redPacketsList;
	BonusActivityAdapter  redPacketsAdapter;
	ArrayList<VOUCHERS> dataList = new ArrayList<VOUCHERS>();
	/**
	 * Voucher taken from dataList on each row tap.
	 */
	VOUCHERS selectedBONUS =null;
	Button red_papaer_nouse =null;
	
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.red_paper);

		shoppingCartModel = new ShoppingCartModel(this);
		shoppingCartModel.addResponseListener(this);

		back = (ImageView) findViewById(R.id.red_papaer_back);
		back.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				XianJinRedPacketsActivity.this.finish();
			}
		});
		
		red_papaer_nouse = (Button)findViewById(R.id.red_papaer_nouse);
		red_papaer_nouse.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				//返回空值。
				
				Intent it = new Intent();
				// The no-use choice is returned in the same voucher JSON form, built by
				// BONUS.createNoUseBonus, so the caller reads one extra for every outcome.
				BONUS bonus=BONUS.createNoUseBonus("不使用");
				
				try
				{
					it.putExtra("xianjinBonus",bonus.toJson().toString());
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
				it.putExtra("selectedIndex","-1");
				setResult(RESULT_OK, it);
				
				XianJinRedPacketsActivity.this.finish();
						
			}
		});
		
		input = (EditText) findViewById(R.id.red_paper_input);
		submit = (TextView) findViewById(R.id.red_papaer_submit);
		submit.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Sends the typed code as it stands, including an empty string; the outcome
				// arrives in OnMessageResponse.
				shoppingCartModel.validateBonus(input.getText().toString());
			}
		});
		
		redpaper_title = (TextView)findViewById(R.id.redpaper_title);
		redpaper_title.setText(R.string.balance_xianjinRedpocket);
		
		redPacketsList = (XListView)findViewById(R.id.red_packet_list);
		redPacketsList.setPullLoadEnable(false);
		redPacketsList.setPullRefreshEnable(false);
		
		redPacketsList.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int iPosition, long id)
			{
				// Row positions run one ahead of dataList and position 0 is skipped: tapping
				// position 3 selects dataList.get(2) and returns selectedIndex "2".
				if(iPosition>0){
					selectedBONUS = dataList.get(iPosition-1);
					redPacketsAdapter.setSelectedPosition(iPosition - 1);
					redPacketsAdapter.notifyDataSetInvalidated();

					if (selectedBONUS == null)
					{
						String message = getBaseContext().getResources().getString(R.string.redpaper);
						ToastView toast = new ToastView(XianJinRedPacketsActivity.this, message);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();

					}
					else
					{
						// 确定时选择后直接返回到上一页
						try{
							Intent intent = new Intent();
							if(selectedBONUS!=null){
								intent.putExtra("xianjinBonus",selectedBONUS.toJson().toString());
								intent.putExtra("selectedIndex", iPosition - 1+"");
							}

							setResult(RESULT_OK, intent);
							finish();
							
						}catch(JSONException e){
							
						}
						
					}
				}

			}
		});
		
		
		Intent intent = getIntent();
		String payment = intent.getStringExtra("payment");
		// The caller must pass "selectedIndex" as a decimal string, since Integer.parseInt throws
		// on null or non-numeric text; -1 matches what the no-use and typed-code paths return.
		int selectedIndex = Integer.parseInt(intent.getStringExtra("selectedIndex"));
		redPacketsAdapter = new BonusActivityAdapter(null,this,dataList,4);
		redPacketsAdapter.setSelectedPosition(selectedIndex);
		redPacketsList.setAdapter(redPacketsAdapter);
		if (payment != null)
		{
			try
			{
				JSONObject paymentJson = new JSONObject(payment);
				JSONArray dataJsonArray = paymentJson.optJSONArray("bonus");
				if (dataJsonArray != null && dataJsonArray.length() > 0)
				{
						// The list is rebuilt from the "bonus" array alone.
						dataList.clear();
						for (int i = 0; i < dataJsonArray.length(); i++)
						{
							JSONObject bonusJsonObject = dataJsonArray.getJSONObject(i);

							VOUCHERS bonus_list_Item = VOUCHERS.fromJson(bonusJsonObject);
							
							// Only vouchers whose minimum order amount is exactly 0 are listed. If
							// every entry fails this, the list stays visible but empty, while a
							// missing or empty array hides it.
							if (bonus_list_Item.min_goods_amount.doubleValue() == 0)
							{
								dataList.add(bonus_list_Item);
							}
						}
						
				}
				else
				{
					// 无红包
					redPacketsList.setVisibility(View.GONE);

				}

			} catch (JSONException e)
			{

				e.printStackTrace();
			}

		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// A valid typed code returns its voucher like a picked one, with no row of the list
		// selected; an invalid one shows the server's reason.
		if (url.endsWith(ProtocolConst.VALIDATE_BONUS)) {
			STATUS responseStatus = STATUS.fromJson(jo.optJSONObject("status"));
			if (responseStatus.succeed == 1) {
				Intent intent = new Intent();
				// The reply's data is parsed and re-serialised through VOUCHERS, giving the same
				// form a tapped row returns.
				intent.putExtra("xianjinBonus", VOUCHERS.fromJson(jo.optJSONObject("data")).toJson().toString());
				intent.putExtra("selectedIndex", "-1");
				setResult(RESULT_OK, intent);
				finish();
			} else {
				ToastView toast = new ToastView(this, responseStatus.error_desc);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}
		
	}
	


}
