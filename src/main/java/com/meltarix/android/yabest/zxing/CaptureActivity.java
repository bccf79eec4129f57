/*
 * Runs a frame loop on one Handler. onResume opens the camera and asks for a frame, which reaches
 * the handler as a decode message carrying a Bitmap. decode either finds a code, or after
 * FRAME_DELAY posts restart_preview, which asks for the next frame. When a code is found, the
 * shared found flag stops the loop and the code is sent to ScanModel. The lookup reply then
 * arrives in OnMessageResponse, which hands scanModel.result to myApp and closes the screen.
 */
package com.meltarix.android.yabest.zxing;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltarix.android.ergouhaitao.R;
import com.meltarix.android.yabest.model.ProtocolConst;
import com.meltarix.android.yabest.model.ScanModel;
import com.meltarix.android.yabest.model.myApp;
import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.client.android.camera.CameraManager;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 扫一扫：the camera's frames are decoded (bar codes and QR codes, zxing) until one holds a code;
 * the code is looked up on the server, and the result goes back through myApp with RESULT_OK.
 */
public class CaptureActivity extends BaseActivity implements BusinessResponse {

	/** Time between two looks at the camera while no code is found. */
	private static final long FRAME_DELAY = 200;

	private CameraManager cameraManager;
	private ScanModel scanModel;
	private ImageView preview;
	/**
	 * One reader is reused for every frame. The TRY_HARDER hint set in onCreate makes it search
	 * each image more thoroughly, at the cost of speed.
	 */
	private final MultiFormatReader reader = new MultiFormatReader();
	/**
	 * Once true, frames still arriving are dropped and onResume no longer restarts the loop, so a
	 * code is looked up only once.
	 */
	private boolean found = false;

	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == R.id.decode) {
				decode((Bitmap) msg.obj);
			} else if (msg.what == R.id.restart_preview) {
				// restart_preview is posted only by decode after a miss, so this branch is what
				// keeps the loop going.
				cameraManager.requestPreviewFrame(handler, R.id.decode);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qr_code_scan);
		ImageView back = (ImageView) findViewById(R.id.top_view_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.top_view_text)).setText(R.string.orcode);
		preview = (ImageView) findViewById(R.id.preview_view);
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		reader.setHints(hints);
		cameraManager = new CameraManager(this);
		scanModel = new ScanModel(this);
		// The activity hears the lookup reply through this listener; onDestroy takes it off again.
		scanModel.addResponseListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		cameraManager.openDriver();
		if (!found) {
			cameraManager.requestPreviewFrame(handler, R.id.decode);
		}
	}

	@Override
	protected void onPause() {
		cameraManager.closeDriver();
		// Dropping a pending restart keeps a delayed frame request from reaching the camera after
		// it is closed.
		handler.removeMessages(R.id.restart_preview);
		super.onPause();
	}

	private void decode(Bitmap frame) {
		if (found) {
			return;
		}
		if (frame != null) {
			preview.setImageBitmap(frame);
			int width = frame.getWidth();
			int height = frame.getHeight();
			// getPixels fills one ARGB int per pixel, row by row with a stride of width; for
			// example, a 640x480 frame gives 307200 ints.
			int[] pixels = new int[width * height];
			frame.getPixels(pixels, 0, width, 0, 0, width, height);
			try {
				Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))));
				// found is set before the lookup starts, so a frame already queued returns at once
				// when it arrives.
				found = true;
				((TextView) findViewById(R.id.return_scan_result)).setText(result.getText());
				scanModel.lookup(result.getText());
				return;
			} catch (NotFoundException e) {
				// no code in this frame
			} finally {
				// reset runs after a hit and a miss alike, so no state from one frame carries into
				// the next decode.
				reader.reset();
			}
		}
		// Both a null frame and a frame with no code end here, so scanning retries every 200 ms
		// until a code is found or the screen pauses.
		handler.sendEmptyMessageDelayed(R.id.restart_preview, FRAME_DELAY);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// Only the SCAN reply closes the screen; replies for other URLs are ignored.
		if (url.endsWith(ProtocolConst.SCAN)) {
			myApp.getApp().setResult(scanModel.result);
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		scanModel.removeResponseListener(this);
		super.onDestroy();
	}
}
