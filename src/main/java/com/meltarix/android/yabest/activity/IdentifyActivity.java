/*
 * Lets the user supply photos of the front and back of an identity card, shows them, and uploads
 * them. A gallery pick or camera shot is decoded, shown in its ImageView, saved or located on
 * storage, and sent to an OSS bucket on a worker thread by upZheng or upFan. On upload success an
 * IdentifyModel request records the object name, and the server's reply comes back through
 * OnMessageResponse as a toast. Background callbacks reach the UI only through the handler's
 * message codes. When the card is under review, MyThread shows the stored images from a local
 * cache, or downloads them from the bucket first.
 */
package com.meltarix.android.yabest.activity;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.OSSService;
import com.alibaba.sdk.android.oss.OSSServiceProvider;
import com.alibaba.sdk.android.oss.callback.GetFileCallback;
import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.OSSException;
import com.alibaba.sdk.android.oss.storage.OSSBucket;
import com.alibaba.sdk.android.oss.storage.OSSFile;
import com.meltarix.android.ergouhaitao.R;
import com.meltarix.android.yabest.OSSUploadTools;
import com.meltarix.android.yabest.model.IdentifyModel;
import com.meltarix.android.yabest.model.ProtocolConst;
import com.meltarix.android.yabest.model.SystemSetting;
import com.external.activeandroid.util.FileUtils;
import com.meltarix.android.yabest.protocol.STATUS;
import com.androidquery.callback.AjaxStatus;
import com.external.androidquery.util.FTPUtils;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ProgressBarWithNumber;
import com.braneza.BeeFramework.view.ToastView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalBitmap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts both as click listener for the two card images and as response listener for IdentifyModel
 * requests.
 */
public class IdentifyActivity extends FinalActivity implements OnClickListener,BusinessResponse{

    private ImageView ident_back;
    private File file;
    private ImageView image_zheng;
    private ImageView image_fan;
    /**
     * Local file of the latest front image; set before upZheng, whose worker thread reads it.
     */
    private String frontPath = "";
    /**
     * Local file of the latest reverse image; set before upFan, whose worker thread reads it.
     */
    private String reversePath = "";
    private LayoutInflater inflater;
    private Dialog dialog;//弹出对话框
    private SharedPreferences shared;
    private Bitmap pngBM;
    private Bitmap pngBM1;
	private TextView ident_et_unvalidation;
	private FrameLayout linear_uncer;
	/**
	 * Side of the pending image pick: 0 for front, any other value for reverse. Set in onClick and
	 * read once the result arrives in onActivityResult or handler case 30.
	 */
	private int zhengfan;
	private TextView ident_et_validated;
	private Button upload;
	private IdentifyModel model;
	private ProgressDialog pd;
	private JSONObject js;
	private FinalBitmap mBitmap;
	/**
	 * Server paths of the stored card images, taken from the intent; MyThread uses only their last
	 * path segment.
	 */
	private String idcard_up;
	private String idcard_down;
	private ProgressBarWithNumber progressBar;
	private OSSUploadTools ossUploadTools;
	private File reverse;
	
	private FTPUtils ftpUtils;
	private SharedPreferences.Editor editor;
	private OSSService ossService;
	private OSSBucket bucket;
	private static String TAG = "-----------------";
	/**
	 * "0" marks a card under review: the status text changes and MyThread loads the stored images.
	 */
	String is_idcard_checking;
	private int displaywidth=480;
	private int displayheight=800;
	private int displaypixels=displaywidth*displayheight;
	
	/**
	 * Upload failure count, reset by upZheng and upFan and raised in resumableUpload's onFailure;
	 * one counter serves both sides.
	 */
	private int record = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.identify_layout);
		// Creates the cache directory before any save, download or existence check under
		// FileUtils.SDPATH.
		File f =  new File(FileUtils.SDPATH);
		f.mkdirs();
		shared = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		editor = shared.edit();
		initView();
		mBitmap = FinalBitmap.create(this);
	}
	
	private void initView(){
		ossUploadTools = new OSSUploadTools(getApplicationContext());
		ident_et_unvalidation = (TextView) findViewById(R.id.ident_et_unvalidation);
		linear_uncer = (FrameLayout) findViewById(R.id.ident_frame_uncer);
		image_zheng = (ImageView) findViewById(R.id.ident_img_zheng);
		image_fan = (ImageView) findViewById(R.id.ident_img_fan);
		ident_back = (ImageView) findViewById(R.id.ident_back);
		ident_et_validated = (TextView) findViewById(R.id.ident_et_validated);
		progressBar = (ProgressBarWithNumber) findViewById(R.id.p_bar);
		ident_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		linear_uncer.setOnClickListener(this);
		image_fan.setOnClickListener(this);
		image_zheng.setOnClickListener(this);
		model = new IdentifyModel(this);
		model.addResponseListener(this);
		// Asks the server for the stored card image URLs; OnMessageResponse shows them or asks for
		// an upload.
		model.getIdCard();
		Intent it = getIntent();
		idcard_up = it.getStringExtra("idcard_up");
		idcard_down = it.getStringExtra("idcard_down");
		
		is_idcard_checking = it.getStringExtra("is_idcard_checking");
		
		// On API levels above Gingerbread, turns off the StrictMode thread checks, so disk and
		// network work on the main thread is not reported.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
		     StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		     StrictMode.setThreadPolicy(policy);
		}
		if("0".equals(is_idcard_checking)){
			ident_et_unvalidation.setText("上传成功，等待审核");
		}
		// Started only after the intent extras are read, because MyThread decides from
		// is_idcard_checking, idcard_up and idcard_down.
		new MyThread().start();	
	}
	/**
	 * Downloads object name from the bucket into the local path in the background. On success,
	 * flag 1 posts message 20 (front) and any other flag posts 21 (reverse), so the handler shows
	 * the file. Failures are only logged, and the ImageView stays as it was.
	 */
	public void resumableDownload(String path, final String name, final int flag){
		
		ossService = OSSServiceProvider.getService();
		bucket = ossService.getOssBucket("zhengjian-2gouhaitao");
		OSSFile bigFile = ossService.getOssFile(bucket, name);
		
		bigFile.ResumableDownloadToInBackground(path, new  GetFileCallback() {
			
			@Override
			public void onSuccess(String objectKey, String filePath) {
				Log.d(TAG, "[onSuccess] - " + objectKey + " storage path: "+ filePath);
				if(flag == 1){
					Message message = new Message();
					message.obj = filePath ;
					message.what = 20;
					handler.sendMessage(message);
				}else{
					Message message = new Message();
					message.obj = filePath ;
					message.what = 21;
					handler.sendMessage(message);
				}
				
			}
			
			@Override
			public void onProgress(String objectKey, int byteCount, int totalSize) {
				Log.d(TAG, "[onProgress] - current download: " + objectKey + " bytes:"+ byteCount + " in total:" + totalSize);
			}
			
			@Override
			public void onFailure(String objectKey, OSSException ossException) {
				Log.e(TAG, "[onFailure] - download "+ objectKey+" failed!\n"+ossException.toString());
				ossException.printStackTrace();
			}
		});
	}
	/**
	 * Uploads the file at path as object name in the background; flag 1 is front, 2 is reverse.
	 * With record reset to 0, failures 1 and 2 each retry under a fresh timestamped name, and
	 * failure 3 posts message 22. That gives at most three attempts per upload.
	 */
	public void resumableUpload(String path,String name,final int flag) {
		 // 使用OssService 初始化一个Bucket 和 OssFile
		ossService = OSSServiceProvider.getService();
	     bucket = ossService.getOssBucket("zhengjian-2gouhaitao"); 
	    js = new JSONObject();
        OSSFile bigFile = ossService.getOssFile(bucket, name);
        // 设置待上传文件
		try {
			bigFile.setUploadFilePath(path, "raw/binary");
			
			bigFile.ResumableUploadInBackground(new SaveCallback() {
				

				@Override
				public void onProgress(String objectKey, int byteCount, int totalSize) {
					// Whole percent, truncated: 512 of 2048 bytes gives 25.
					progressBar.setProgress(byteCount * 100 / totalSize);
				}
				
				@Override
				public void onSuccess(String objectKey) {
					Log.d(TAG, "[onSuccess] - " + objectKey + " upload success!");
					// Its own request, so a front and a reverse upload finishing together don't share one
					JSONObject js = new JSONObject();
					// Any flag other than 1 or 2 sends no record request.
					if(flag == 1){
						try {
							js.put("action", "idcard_up");
							js.put("idcard_name", name);
							} catch (JSONException e) {
						e.printStackTrace();
						}
						model.upload(js);
					}else if(flag == 2){
						try {
						js.put("action", "idcard_down");
						js.put("idcard_name", name);
						} catch (JSONException e) {
					e.printStackTrace();
					}
					model.upload(js);
					}
					model.addResponseListener(IdentifyActivity.this);
				}
				
				@Override
				public void onFailure(String objectKey, OSSException ossException) {
					record++;
					Log.e(TAG, "[onFailure] - upload "+ objectKey+" failed!\n"+ossException.toString());
					ossException.printStackTrace();
					if(record > 2){
						handler.sendEmptyMessage(22);
						
					}else{
						SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmsss");
						String date = sdf.format(new Date());
						// The retry name keeps the side label, so a retried front image is still
						// stored as front plus a timestamp.
						resumableUpload(path, SystemSetting.OSSPathId+(flag == 1 ? "front" : "reverse")+date+".jpg", flag);
					}
					
				}
			});
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	} 
	
	/**
	 * Decodes the image with the larger side brought down to about 1024 pixels. The first pass
	 * reads only the size. The sample size is the larger side ratio rounded up, and at least 1.
	 * For 3000 by 4000 pixels the ratios are 2.93 and 3.91, giving 4. An 800 by 600 image gets 1
	 * and decodes at full size. Returns null when the file can't be decoded or memory runs out,
	 * and callers check for that.
	 */
	public static final Bitmap getBitmap(String fileName) { 
		Bitmap bitmap = null; 
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options(); 
			opts.inJustDecodeBounds = true; 
			
			BitmapFactory.decodeFile(fileName, opts); 
			opts.inSampleSize = Math.max(1, (int)Math.ceil(Math.max( 
				(double)opts.outWidth / 1024f, 
				(double)opts.outHeight / 1024f))); 
			
			opts.inJustDecodeBounds = false; 
			bitmap = BitmapFactory.decodeFile(fileName, opts);
		} catch (OutOfMemoryError error) {
			error.printStackTrace();
		}
		
		return bitmap; 
		} 

	@Override
	public void onClick(View v) {
		// Both image clicks pass through Utils.isFastClick, so a second tap on either image within
		// two seconds is ignored.
		switch (v.getId()) {
		case R.id.ident_img_zheng:
			if (!Utils.isFastClick()) {
				selectImage(1);
				// Only the side is recorded here; it is read later, when the picked image comes
				// back.
				zhengfan=0;
			}
			
			break;
		case R.id.ident_img_fan:
			if (!Utils.isFastClick()) {
				selectImage(2);
				zhengfan=1;
			}
			break;
		default:
			break;
		}
	}
	@SuppressLint("NewApi")
	public void selectImage(int flag){
		dialog = new Dialog(this, R.style.dialog);
		dialog.show();
		inflater = LayoutInflater.from(this);
		View viewDialog = inflater.inflate(R.layout.identify_image_item, null);
        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        // 90 percent of the display width: a 720-pixel-wide screen gives a 648-pixel dialog.
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(width*90/100, ActionBar.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(viewDialog, layoutParams);
        Button dialog_photo = (Button) viewDialog.findViewById(R.id.identify_dialog_photo);
		Button dialog_select = (Button) viewDialog.findViewById(R.id.identify_dialog_select);
		Button dialog_cancel = (Button)viewDialog.findViewById(R.id.identify_dialog_cancle);
        dialog_cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dialog.cancel();
			}
		});
        dialog_photo.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The camera is offered only while external storage is mounted, since the shot is
				// saved there before upload.
				if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					startActivityForResult(intent, 1);
					overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
					dialog.cancel();
			        }else {
						Toast.makeText(IdentifyActivity.this, "请插入SD卡", Toast.LENGTH_SHORT).show();
					}
			}
		});
        dialog_select.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);  
				intent.setType("image/*");  
				startActivityForResult(Intent.createChooser(intent, "选择图片"), 0);
				dialog.cancel();
			}
		});
        
	}
	@SuppressLint("NewApi")
	@Override
	public  void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
        if (requestCode == 0 && resultCode == Activity.RESULT_OK && null !=data ) {
            Uri selectedImage = data.getData();
            String[] filePathColumns = {MediaStore.Images.Media.DATA};
            Cursor c = getContentResolver().query(selectedImage,filePathColumns, null,null,null);
            c.moveToFirst();
            int columnIndex = c.getColumnIndex(filePathColumns[0]);
            String picturePath = c.getString(columnIndex);
            c.close(); 
            Message msg = new Message();
            msg.obj = picturePath;
            msg.what = 30;
            handler.sendMessage(msg);
        }
        if(requestCode == 1 && resultCode == Activity.RESULT_OK){
		  
        	Bundle bundle = data.getExtras(); 
            // 获取相机返回的数据，并转换为图片格式
            if(bundle != null){
            	Bitmap bitmap = (Bitmap) bundle.getParcelable("data");  
            	System.out.println(""+bitmap.getByteCount()/1024+"------截图大小-------");
                            	if(zhengfan == 0){
            	image_zheng.setImageBitmap(bitmap);
            	// The millisecond time serves as the file name; frontPath is built from the same
            	// name under SDPATH with .jpg appended.
            	String date = System.currentTimeMillis()+"";
            	FileUtils.saveBitmap(bitmap,date);
            	frontPath = FileUtils.SDPATH+date+".jpg";
            	upZheng();
            }else{
            	image_fan.setImageBitmap(bitmap);
                 
            	try {
					// Every reverse shot goes to the same file, named reverse, and replaces the
					// previous one; if saving throws, no upload starts.
					reversePath = saveMyBitmap("reverse", bitmap).getPath();
					upFan();
				} catch (IOException e) {
					e.printStackTrace();
				}
            	
            }
              
        }
		}
	}
	/**
	 * Runs on the main thread and turns codes from callbacks and worker threads into UI work. 0
	 * and 2 report the server's answer to an upload record, and 4 asks for card photos. 20 and 21
	 * show a local file as front or reverse, 22 reports a failed upload, and 30 shows and uploads
	 * a gallery pick.
	 */
	private Handler handler = new Handler(){
		@Override
			public void handleMessage(Message msg){
				switch (msg.what) {
				case 0:
					Toast.makeText(IdentifyActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
					break;
				case 1:
					Toast.makeText(IdentifyActivity.this, "反面上传成功", Toast.LENGTH_SHORT).show();
					break;
				case 2:
					Toast.makeText(IdentifyActivity.this, "图片已上传，但信息保存失败", Toast.LENGTH_SHORT).show();
					break;
				case 3:
					Toast.makeText(IdentifyActivity.this, "反面上传失败", Toast.LENGTH_SHORT).show();
					break;
				case 4: 
					ToastView toastView = new ToastView(IdentifyActivity.this,"请上传证件照");
					toastView.setGravity(Gravity.CENTER, 0, 0);
					toastView.setLongTime(3000);
					break;
				// Sets both stored bitmaps, then continues into case 20 with the same message,
				// since no break ends this case.
				case 100:
					image_zheng.setImageBitmap(pngBM);
					image_fan.setImageBitmap(pngBM1);
				case 20:
					Bitmap frontBitmap = getBitmap(msg.obj.toString());
					if (frontBitmap == null) {
						break;
					}
					System.out.println("bm---------"+frontBitmap.getByteCount()/1024);
					image_zheng.setImageBitmap(frontBitmap);
				break;
				case 21:
					Bitmap reverseBitmap = getBitmap(msg.obj.toString());
					if (reverseBitmap == null) {
						break;
					}
					System.out.println("bm1---------"+reverseBitmap.getByteCount()/1024);
					image_fan.setImageBitmap(reverseBitmap);
					break;
				case 22:
					Toast.makeText(getApplicationContext(), "图片上传失败", Toast.LENGTH_SHORT).show();
					break;
				case 30:
					String picturePath = (String) msg.obj;
		            // Decodes on the main thread; getBitmap's downscaling keeps the result near
		            // 1024 pixels per side.
		            Bitmap bitmap = getBitmap(picturePath);
		            // no file behind the picked picture, or none that decodes: nothing to upload
		            if (bitmap == null) {
		            	handler.sendEmptyMessage(22);
		            	break;
		            }
		            System.out.println("----------- bitmap.getByteCount()"+bitmap.getByteCount()/1024);
		            // The path is stored before upZheng or upFan starts, because their worker
		            // threads read frontPath or reversePath.
		            if(zhengfan == 0){
		            	image_zheng.setImageBitmap(bitmap);
		            	frontPath = (String)msg.obj;
		            	upZheng();
		            }else{
		            	image_fan.setImageBitmap(bitmap);
		            	reversePath = (String)msg.obj;
		            	upFan();
		            }
					
				default:
					break;
				}
			}
		};
	STATUS statusdown = null;
	STATUS statusup = null;
	/**
	 * Starts a front upload: resets the retry count, takes a fresh IdentifyModel for the record
	 * request, and runs resumableUpload on a new thread. The object name is OSSPathId, "front" and
	 * a timestamp whose pattern ends in three-digit seconds, so 7 seconds appears as 007.
	 */
	private void upZheng(){
		record=0;
		js = new JSONObject();
	    model = new IdentifyModel(this);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmsss");
		final String date = sdf.format(new Date());
		new Thread(new Runnable() {  
		      @Override  
		      public void run() { 
		    	  resumableUpload(frontPath, SystemSetting.OSSPathId+"front"+date+".jpg",1);
		      }
		}).start();
	}
	/**
	 * Same as upZheng for the reverse side, with flag 2 and "reverse" in the object name.
	 */
	private void upFan(){
		record = 0;
		js = new JSONObject();
	    model = new IdentifyModel(this);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmsss");
		final String date = sdf.format(new Date());
		new Thread(new Runnable() {  
		      @Override  
		      public void run() {  
		    	  resumableUpload(reversePath, SystemSetting.OSSPathId+"reverse"+date+".jpg",2);
		      }
		}).start();
	}
	 static class Utils { 
		    private static long lastClickTime ;  
		    /**
		     * Returns true when less than 2000 ms have passed since the last accepted click;
		     * rejected clicks don't move lastClickTime. After a click accepted at 10000 ms, one at
		     * 11500 is rejected (1500 < 2000) and one at 12100 is accepted (2100). The state is
		     * static and synchronized, so every caller shares it.
		     */
		    public synchronized static boolean isFastClick() {  
		        long time = System.currentTimeMillis();    
		        if ( time - lastClickTime < 2000) {    
		            return true;    
		        }    
		        lastClickTime = time;    
		        return false;    
		    } 
	 }
	 /**
	  * Blocks the calling thread for five seconds; any exception is only printed.
	  */
	 public void delay(){
		 try {
			Thread.sleep(5000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	 }
	 /**
	  * Writes the bitmap as PNG into bitName.jpg and returns the file. The file goes under
	  * FileUtils.SDPATH when external storage is mounted, otherwise under the external storage
	  * directory. Only createNewFile throws to the caller; stream errors are printed. PNG is
	  * lossless, so the quality value 100 has no effect.
	  */
	 public File saveMyBitmap(String bitName,Bitmap mBitmap) throws IOException{
		 File f = null;
		 if ( Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			 String path = FileUtils.SDPATH+bitName + ".jpg";
			 f = new File(path);
		 } else {
			 f = new File(Environment.getExternalStorageDirectory(), bitName + ".jpg");
		 }
         
		 f.createNewFile();

         FileOutputStream fOut = null;
         try {
        	 fOut = new FileOutputStream(f);
        	 } catch (FileNotFoundException e) {
        	 e.printStackTrace();
         }

         mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
        try {
        	 fOut.flush();
         } catch (IOException e) {
         

              e.printStackTrace();

         }

         try { 
        	   fOut.close(); 
         
          } catch (IOException e) {

          e.printStackTrace();
         }
         return f;
	 }
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		 if (url.endsWith(ProtocolConst.UPLOAD_IDENTIFY)) {
			 if(model.responseStatus.succeed == 1){
				 handler.sendEmptyMessage(0);
			 }else{
				 handler.sendEmptyMessage(2);
			 }
		}else if( url.endsWith(ProtocolConst.REQUESTIDCARD)){
			STATUS result_status = STATUS.fromJson(jo.optJSONObject("status"));
			if(result_status.succeed == 1){
				JSONObject data = jo.optJSONObject("data");
				String reverseUrl = data.optString("identitycard_r"); 
				String frontUrl =	data.optString("identitycard_f");
				// identitycard_f fills the front view and identitycard_r the reverse view.
				mBitmap.display(image_zheng, frontUrl);
				mBitmap.display(image_fan, reverseUrl);
				
			}else{
				handler.sendEmptyMessage(4);
			}
		}
		 
	}
	/**
	 * For a card under review, resolves each stored image by the last segment of its server path,
	 * so a/b/front1.jpg gives front1.jpg. A cached copy under SDPATH is shown at once with message
	 * 20 or 21. Otherwise the image is downloaded from OSSPathId plus that name into the cache,
	 * and the download posts the same code. Null or empty paths are skipped.
	 */
	class MyThread extends Thread{
		@SuppressLint("NewApi")
		@Override
		public void run(){
			super.run();
			if("0".equals(is_idcard_checking)){
				String upFileName ;
				
				if(!"".equals(idcard_up) && idcard_up != null){
					String[] parts = idcard_up.split("/");
					upFileName = parts[parts.length-1];
					if(new File(FileUtils.SDPATH+upFileName).exists()){
						Message message = new Message();
						message.obj = FileUtils.SDPATH+upFileName;
						message.what = 20;
						handler.sendMessage(message);
					}else{
						resumableDownload(FileUtils.SDPATH+upFileName,SystemSetting.OSSPathId+upFileName,1);
					}
				}
				String downFileName;
				if(!"".equals(idcard_down) && idcard_down != null){
					String[] parts = idcard_down.split("/");
					downFileName =  parts[parts.length-1];
					if(new File(FileUtils.SDPATH+downFileName).exists()){
						Message message = new Message();
						message.obj = FileUtils.SDPATH+downFileName;
						message.what = 21;
						handler.sendMessage(message);
					}else{
						resumableDownload(FileUtils.SDPATH+downFileName,SystemSetting.OSSPathId+downFileName,2);
					}
				}
			}
		}
	}
}
