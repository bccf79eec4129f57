/*
 * Shows the signed-in user's profile and lets each field be changed, either on this screen or on
 * separate editing screens. onCreate and onResume send a query_userinfo request through mModel,
 * and OnMessageResponse copies the reply into the views. The gender popup posts a sex change
 * through mSexModel. For the avatar, popWindow starts the camera (request 1) or the gallery
 * (request 2). onActivityResult then sets filePath, and upImage uploads it on a worker thread
 * through resumableUpload. When the upload succeeds, a header_image request goes through mModel,
 * and its reply reloads the head photo.
 */
package com.meltarix.android.yabest.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.OSSService;
import com.alibaba.sdk.android.oss.OSSServiceProvider;
import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.OSSException;
import com.alibaba.sdk.android.oss.storage.OSSBucket;
import com.alibaba.sdk.android.oss.storage.OSSFile;
import com.meltarix.android.ergouhaitao.R;
import com.meltarix.android.yabest.OSSUploadTools;
import com.meltarix.android.yabest.model.ChangeSexModel;
import com.meltarix.android.yabest.model.PersonalInformationModel;
import com.meltarix.android.yabest.model.ProtocolConst;
import com.external.activeandroid.util.FileUtils;
import com.meltarix.android.yabest.photo.util.ImageUtils;
import com.meltarix.android.yabest.protocol.SESSION;
import com.meltarix.android.yabest.protocol.STATUS;
import com.external.activeandroid.util.LocalSharedHelper;
import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.MyDialog;
import com.braneza.BeeFramework.view.RoundedWebImageView;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Taps on rows and buttons arrive in onClick, and replies from both models arrive in
 * OnMessageResponse.
 */
public class PersonalInformationActivity extends BaseActivity implements
		View.OnClickListener, BusinessResponse {
	private ImageView back;
	private TextView name;
	private TextView gender;
	private TextView personal_email;
	private TextView phoneNo;
	private RelativeLayout personal_layout_phoneNo,personal_layout_name,personal_layout_gender;
	private RelativeLayout personal_layout_email,personal_layout_password;
	private Button cancel;
	private RelativeLayout personal_up_head;
	private RoundedWebImageView personal_head_photo;
	/**
	 * Shared request body for the profile query; it is filled again with the same action on every
	 * onResume.
	 */
	private JSONObject js;
	private PersonalInformationModel mModel;
	private ChangeSexModel mSexModel;
	private TextView personal_passWord;
	private FinalBitmap mBitmap;
	private MyDialog mDialog;
	/**
	 * Local path of the image to upload; onActivityResult writes it and the upload thread reads
	 * it.
	 */
	private String filePath;
	// 声明文件上传辅助类
	private OSSUploadTools ossUploadTools;
	  /**
	   * Both are set again on each resumableUpload call, not in onCreate.
	   */
	  private OSSBucket bucket;
	  private OSSService ossService;
	// 上传结果提示
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// what 0 shows a success toast and 200 a failure toast; resumableUpload posts 200 from
			// the upload thread. The Handler is built while the activity is created on the main
			// thread, so the toasts are shown on that thread.
			switch (msg.what) {
			case 0:
				Toast.makeText(PersonalInformationActivity.this, "修改成功", Toast.LENGTH_SHORT)
						.show();
				break;
			case 200:
				Toast.makeText(PersonalInformationActivity.this, "修改失败", Toast.LENGTH_SHORT)
						.show();
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal);
		initView();
		mBitmap = FinalBitmap.create(this);
		// 初始化文件上传辅助类
		ossUploadTools = new OSSUploadTools(getApplicationContext());
		mModel = new PersonalInformationModel(this);
		mModel.addResponseListener(this);
		mSexModel = new ChangeSexModel(this);
		mSexModel.addResponseListener(this);
		js = new JSONObject();
		try {
			js.put("action", "query_userinfo");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// onResume runs after onCreate as well, so on first display the query is sent from both
		// places.
		mModel.getPersonalInformation(js);

	}

	private void initView() {
		back = (ImageView) findViewById(R.id.top_view_back);
		back.setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.top_view_text);
		title.setText("个人资料管理");
		personal_up_head = (RelativeLayout) findViewById(R.id.personal_up_head);
		personal_head_photo = (RoundedWebImageView) findViewById(R.id.personal_head_photo);
		name = (TextView) findViewById(R.id.personal_name);//昵称
		personal_layout_name=(RelativeLayout)findViewById(R.id.personal_layout_name);
		personal_layout_name.setOnClickListener(this);
		gender = (TextView) findViewById(R.id.personal_gender);//性别
		personal_layout_gender=(RelativeLayout)findViewById(R.id.personal_layout_gender);
		personal_layout_gender.setOnClickListener(this);
		personal_email = (TextView) findViewById(R.id.personal_email);//E-mail
		personal_layout_email=(RelativeLayout)findViewById(R.id.personal_layout_email);
		personal_layout_email.setOnClickListener(this);
		phoneNo = (TextView) findViewById(R.id.personal_phoneNo);//手机号
		personal_layout_phoneNo=(RelativeLayout)findViewById(R.id.personal_layout_phoneNo);
		personal_layout_phoneNo.setOnClickListener(this);
		cancel = (Button) findViewById(R.id.personal_cancel);
		cancel.setOnClickListener(this);
		personal_up_head.setOnClickListener(this);
		personal_layout_password=(RelativeLayout)findViewById(R.id.personal_layout_password);
		personal_layout_password.setOnClickListener(this);
		personal_passWord=(TextView)findViewById(R.id.personal_passWord);
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Refreshes the fields each time the screen returns to the foreground, so edits made
			// on the editing screens started from onClick appear here.
			js.put("action", "query_userinfo");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		mModel.getPersonalInformation(js);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_view_back:
			finish();
			break;
		case R.id.personal_cancel:
			Resources resource = getBaseContext().getResources();
			String exit = resource.getString(R.string.exit);
			String ensureExit = resource.getString(R.string.ensure_exit);
			mDialog = new MyDialog(PersonalInformationActivity.this, exit,
					ensureExit);
			mDialog.show();
			mDialog.positive.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mDialog.dismiss();
					// Logging out blanks the stored uid, sid and passWord before leaving.
					LocalSharedHelper.SaveStringToPre(
							PersonalInformationActivity.this, "uid", "");
					LocalSharedHelper.SaveStringToPre(
							PersonalInformationActivity.this, "sid", "");
					LocalSharedHelper.SaveStringToPre(
							PersonalInformationActivity.this, "passWord", "");
					// Reads the just-blanked values back, so the session uid and sid become empty
					// strings too.
					SESSION.getInstance().uid = LocalSharedHelper
							.ReadStringFromPre(
									PersonalInformationActivity.this, "uid", "");
					SESSION.getInstance().sid = LocalSharedHelper
							.ReadStringFromPre(
									PersonalInformationActivity.this, "sid", "");
					Intent intent = new Intent(PersonalInformationActivity.this,
							EcmobileMainActivity.class);
					// Clears the back stack, so this screen and the ones below it are not left
					// behind the main screen.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intent);
					finish();
				}

			});
			mDialog.negative.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mDialog.dismiss();
				}

			});
			break;
		case R.id.personal_up_head:
			popWindow();
			break;
		case R.id.personal_layout_name:
			Intent change_name = new Intent(PersonalInformationActivity.this, ChangeNameActivity.class);
			// Passes the name as currently shown; the updated value appears on return through the
			// onResume query.
			change_name.putExtra("change_name", name.getText());
			startActivity(change_name);
			break;
		case R.id.personal_layout_gender:
			setGender();
			
			break;
		case R.id.personal_layout_phoneNo:
			Intent change_phoneNo = new Intent(PersonalInformationActivity.this, ChangePhoneNumberActivity.class);
			change_phoneNo.putExtra("change_phoneNo", phoneNo.getText());
			startActivity(change_phoneNo);
			break;
		case R.id.personal_layout_email:
			Intent change_email = new Intent(PersonalInformationActivity.this, ChangeEmailActivity.class);
			change_email.putExtra("change_email", personal_email.getText());
			startActivity(change_email);
			break;
		case R.id.personal_layout_password:
			Intent change_pw = new Intent(PersonalInformationActivity.this, ChangePassWordActivity.class);
			startActivity(change_pw);
			break;
		default:
			break;
		}
		
	}

	/**
	 * Shows a centred gender picker that sends the choice as soon as a radio button is checked.
	 */
	private void setGender() {
		final JSONObject sexJs = new JSONObject();
		// 1.得到contentView
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.personal_popuwindow_setgender, null);
		Display dis = this.getWindowManager().getDefaultDisplay();
		// Two thirds of the display width; a 1080-pixel screen gives (1080 * 2) / 3 = 720.
		int pop_width = ((dis.getWidth()) * 2) / 3;
		// 3.创建PopupWindow对象，指定宽度和高度
		final PopupWindow popupWindow = new PopupWindow(contentView, pop_width,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置背景
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// 设置可以触摸弹出框以外的区域
		popupWindow.setOutsideTouchable(true);
		// 设置可以获取焦点
		popupWindow.setFocusable(true);

		// Dims this window to 0.9 alpha while the popup is open; the dismiss listener sets it back
		// to 1.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.9f;
		getWindow().setAttributes(lp);
		RadioGroup radio_group = (RadioGroup) contentView
				.findViewById(R.id.radioGroup1);
		final RadioButton radio_boy = (RadioButton) contentView
				.findViewById(R.id.radio_boy);
		final RadioButton radio_girl = (RadioButton) contentView
				.findViewById(R.id.radio_girl);
		final RadioButton radio_x = (RadioButton) contentView
				.findViewById(R.id.radio_x);
		// Preselects from the label now shown; any text other than the male or female label checks
		// the third button.
		if (gender.getText().equals("男士")) {
			radio_boy.setChecked(true);
		} else if (gender.getText().equals("女士")) {
			radio_girl.setChecked(true);
		} else {
			radio_x.setChecked(true);
		}

		radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == radio_boy.getId()) {
					gender.setText("男士");
				} else if (checkedId == radio_girl.getId()) {
					gender.setText("女士");
				} else if (checkedId == radio_x.getId()) {
					gender.setText("保密");
				}

				// Maps the label to the code that is sent: male 1, female 2, anything else 0.
				// OnMessageResponse reads the same codes back.
				int genderNo;
				if (gender.getText().toString().equals("男士")) {
					genderNo = 1;
				} else if (gender.getText().toString().equals("女士")) {
					genderNo = 2;
				} else {
					genderNo = 0;
				}
				try {
					sexJs.put("action", "sex");
					sexJs.put("sex", genderNo);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The label is changed before the server replies. The popup closes after the first
				// change, so each popup sends at most one request.
				mSexModel.changeSex(sexJs);
				popupWindow.dismiss();

			}
		});

		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// Restores full opacity however the popup is closed, including a touch outside it.
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);

			}
		});
		
		// The popup takes its window token from this screen's own, shown view.
		View rootView = getWindow().getDecorView();
		popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
	}


	/**
	 * Offers camera or gallery as the avatar source; the request codes 1 and 2 pick the branch in
	 * onActivityResult.
	 */
	private void popWindow() {
		// 1.得到contentView
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.personal_popuwindow, null);
		Display dis = this.getWindowManager().getDefaultDisplay();
		int pop_width = ((dis.getWidth()) * 2) / 3;
		// 3.创建PopupWindow对象，指定宽度和高度
		final PopupWindow popupWindow = new PopupWindow(contentView,
				pop_width,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置背景
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// 设置可以触摸弹出框以外的区域
		popupWindow.setOutsideTouchable(true);
		// 设置可以获取焦点
		popupWindow.setFocusable(true);

		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.9f;
		getWindow().setAttributes(lp);

		LinearLayout popu_camera = (LinearLayout) contentView
				.findViewById(R.id.popu_camera);
		LinearLayout popu_album = (LinearLayout) contentView
				.findViewById(R.id.popu_album);
		popu_camera.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String state = Environment.getExternalStorageState();

				// If external storage is not mounted, only a toast is shown and the popup stays
				// open.
				if (!Environment.MEDIA_MOUNTED.equals(state)) {
					Toast.makeText(PersonalInformationActivity.this, "请插入SD卡", Toast.LENGTH_SHORT)
							.show();
				} else {
					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);

					// With no output URI given, the camera returns only a small bitmap in the
					// "data" extra, which is read for request 1.
					startActivityForResult(intent, 1);
					popupWindow.dismiss();
				}
			}

		});
		popu_album.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent_album = new Intent(Intent.ACTION_PICK,
						android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				intent_album.setType("image/*");
				startActivityForResult(intent_album, 2);
				popupWindow.dismiss();
			}
		});
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);

			}
		});
		// The popup takes its window token from this screen's own, shown view.
		View rootView = getWindow().getDecorView();
		popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		ContentResolver resolver = getContentResolver();
		// Camera result: the bitmap is shown at once, compressed, written to a file and uploaded.
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					// If the capture was cancelled, resultCode is not RESULT_OK and nothing here
					// runs.
					Bitmap bitmap = (Bitmap) bundle.getParcelable("data");
					personal_head_photo.setImageBitmap(bitmap);
					
					Log.e("未压缩的",String.valueOf(bitmap.getByteCount()));
					// The byte counts logged before and after show how much ImageUtils.comp shrank
					// the bitmap.
					bitmap=ImageUtils.comp(bitmap);
					Log.e("压缩 过的",String.valueOf(bitmap.getByteCount()));
					String fileName = String.valueOf(System.currentTimeMillis());
					FileUtils.saveBitmap(bitmap, fileName);
					// Built as FileUtils.SDPATH plus the millisecond name plus ".jpg"; a name of
					// 123 gives SDPATH + "123.jpg".
					filePath = FileUtils.SDPATH + fileName + ".jpg";
					upImage();
					
				}
			}
		}
		// Gallery result: the upload reads the picked file through its MediaStore DATA path, not a
		// bitmap.
		if (requestCode == 2) {
			if (resultCode == RESULT_OK) {
				Uri ablumUri = data.getData();
				try {
					Bitmap bm = MediaStore.Images.Media.getBitmap(resolver,
							ablumUri);
					bm=ImageUtils.comp(bm);

				} catch (IOException e) {
					e.printStackTrace();
				}

				String[] filePathColumns = { MediaStore.Images.Media.DATA };

				// Only the first row of the cursor is read, which is the row for the single picked
				// image.
				Cursor c = getContentResolver().query(ablumUri,
						filePathColumns, null, null, null);
				c.moveToFirst();
				int columnIndex = c.getColumnIndex(filePathColumns[0]);
				String picturePath = c.getString(columnIndex);

				c.close();
				 // The head photo is not set here; it changes when the header_image reply arrives.
				 filePath = picturePath;
				 upImage();
			}
		}
	}
	/**
	 * Returns the current time in milliseconds with ".jpg" appended, such as "123.jpg".
	 */
	private String getPhotoName() {
		String fileName = System.currentTimeMillis() + ".jpg";
		return fileName;
	}
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Only replies whose URL ends with CHANGEPERSONALNAME and whose status has succeed equal
		// to 1 are applied; all others are ignored.
		if (url.endsWith(ProtocolConst.CHANGEPERSONALNAME)) {
			STATUS status_personal = STATUS.fromJson(jo.optJSONObject("status"));
			if (status_personal.succeed == 1) {
				JSONObject object = jo.optJSONObject("data");
				if (object != null) {
					String action = object.optString("action");
					// The action echoed in data chooses the work: a full profile refill here, or
					// just the head photo below.
					if (action.equals("query_userinfo")) {
						name.setText(object.optString("user_name"));
						personal_email.setText(object.optString("email"));
						phoneNo.setText(object.optString("mobile_phone"));
						String result_gender = object.optString("sex");
						
						// "0" means secret and "1" male. Any other value, including the "" that
						// optString returns for a missing key, shows female.
						if (result_gender.equals("0")) {
							gender.setText("保密");
						} else if (result_gender.equals("1")) {
							gender.setText("男士");
						} else {
							gender.setText("女士");
						}
						String url_headImg = object.optString("header_image");
						// An empty URL leaves the current photo in place.
						if (!url_headImg.equals("")) {
							personal_head_photo.setImageWithURL(PersonalInformationActivity.this,url_headImg);
						}
					} else if (action.equals("header_image")) {
						String url_headImg = object.optString("header_image");
						if (!url_headImg.equals("")) {
							personal_head_photo.setImageWithURL(PersonalInformationActivity.this,url_headImg);
						}
					}
				}
			}

		}
	}
    /**
     * Uploads the file at uploadFilePath as the object key name, using the OSS SDK's resumable
     * upload. The result is reported only through its callbacks.
     */
    public boolean resumableUpload(String uploadFilePath, final String name) {
		 ossService =
		 OSSServiceProvider.getService();
		
		 
		 bucket = ossService.getOssBucket("zhengjian-2gouhaitao");
		
		 // The file object is keyed by name, so the key is the header_images path built in
		 // upImage.
		 OSSFile bigFile = ossService.getOssFile(bucket, name);
		
		 try {
		 // Throws FileNotFoundException when the path cannot be read; the catch below turns that
		 // into the failure toast.
		 bigFile.setUploadFilePath(uploadFilePath, "raw/binary");
		
		 // Returns at once; the callbacks below fire later as the upload runs.
		 bigFile.ResumableUploadInBackground(new SaveCallback() {
		
		 @Override
		 public void onSuccess(String objectKey) {
			 // Its own request, not the shared js that onResume fills on the main thread. The value
			 // sent is the object key, not a URL.
			 JSONObject js = new JSONObject();
			 try {
					js.put("action", "header_image");
					js.put("header_image", name);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The reply comes back to OnMessageResponse with the action header_image, and that
				// branch reloads the head photo.
				mModel.getPersonalInformation(js);
		 }
		
		 @Override
		 public void onProgress(String objectKey, int byteCount,
		 int totalSize) {
		
		 System.out.println(byteCount + "---------" + totalSize
		 + "---------------");
		
		 }
		
		 @Override
		 public void onFailure(String objectKey, OSSException
		 ossException) {
		 // Posts 200 to mHandler so the failure toast appears on the main thread.
		 mHandler.sendEmptyMessage(200);
		 }
		 });
		 } catch (FileNotFoundException e) {
		 e.printStackTrace();
		 mHandler.sendEmptyMessage(200);
		 }
		
		// Returns false on every path, whatever the upload's outcome.
		return false;
	}


    
	/**
	 * Starts the upload for the current filePath on a new thread, under a name built from the
	 * time.
	 */
	private void upImage() {
		// HH is the 24-hour clock and sss pads seconds to three digits, so 14:05:07 ends in
		// 1405007. The result names the uploaded object under header_images/.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmsss");
		// The name is formatted on the calling thread before the worker starts.
		final String date = sdf.format(new java.util.Date());
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Gives the worker thread its own message loop. Looper.loop then blocks that
				// thread for as long as the loop runs.
				Looper.prepare();
				// filePath is read when the thread runs, not when upImage was called.
				resumableUpload(filePath, "header_images/" + date
						+ ".jpg");
				Looper.loop();
			}
		}).start();
	}
	/**
	 * Fetches and decodes an image over HTTP with a 5-second connect timeout. It does network work
	 * on the calling thread, so it must not be called from the main thread.
	 */
	public Bitmap getImage(final String urlpath) throws Exception {   
		 URL url = new URL(urlpath);   
		 HttpURLConnection conn = (HttpURLConnection) url.openConnection();   
		 conn.setRequestMethod("GET");   
		 conn.setConnectTimeout(5000);   
		 Bitmap bitmap=null;
		 // Any status other than 200 returns null, without reading the body.
		 if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {   
		  InputStream inStream = conn.getInputStream();   
		  bitmap = BitmapFactory.decodeStream(inStream);   
		 } 
		 return bitmap;
		} 

	@Override
	protected void onDestroy() {
		// Removes this activity from both models so later replies are not delivered to it after it
		// is destroyed.
		mModel.removeResponseListener(this);
		mSexModel.removeResponseListener(this);
		super.onDestroy();
	}
}
