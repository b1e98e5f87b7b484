package com.belnevio.tiaoxingma;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicActivity;
import com.dalnetra.app.control.InputBarcodeActivity;
import com.dalnetra.app.control.ScannerHistoryActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

/**
 * 扫一扫: the camera's preview frames are decoded with ZXing until a bar code or QR code is found;
 * BarcodeResultHandler then acts on it. With the extra "Tag" (e.g. "ExpressNumber") the code goes
 * back to the caller. restart(), and the screen coming back, scan again.
 */
public class CaptureActivity extends BasicActivity implements SurfaceHolder.Callback, Camera.PreviewCallback,
		View.OnClickListener {

	private final MultiFormatReader reader = new MultiFormatReader();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private BarcodeResultHandler resultHandler;
	private Camera camera;
	private boolean decoding;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		resultHandler = new BarcodeResultHandler(this);
		((SurfaceView) findViewById(R.id.preview_view)).getHolder().addCallback(this);
		findViewById(R.id.ll_input_barcode).setOnClickListener(this);
		findViewById(R.id.ll_scan_history).setOnClickListener(this);
		findViewById(R.id.iv_capture_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.ll_input_barcode) {
			startActivity(new Intent(this, InputBarcodeActivity.class));
		} else if (id == R.id.ll_scan_history) {
			startActivity(new Intent(this, ScannerHistoryActivity.class));
		} else if (id == R.id.iv_capture_back) {
			finish();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			camera = Camera.open();
			if (camera != null) {
				camera.setPreviewDisplay(holder);
				camera.setPreviewCallback(this);
				camera.startPreview();
			}
		} catch (Exception e) {
			if (camera != null) {
				camera.release();
			}
			camera = null;
			toast("无法打开相机");
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		releaseCamera();
	}

	@Override
	protected void onResume() {
		super.onResume();
		restart();
	}

	@Override
	protected void onPause() {
		super.onPause();
		releaseCamera();
	}

	private void releaseCamera() {
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		if (decoding || data == null) {
			return;
		}
		Camera.Size size = camera.getParameters().getPreviewSize();
		decoding = true;
		final Result result = decode(data, size.width, size.height);
		if (result == null) {
			decoding = false;
			return;
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				handleDecode(result);
			}
		});
	}

	/** Decodes one preview frame (YUV); null when it holds no code. */
	private Result decode(byte[] data, int width, int height) {
		try {
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width,
					height, false);
			return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException e) {
			return null;
		} finally {
			reader.reset();
		}
	}

	/** A code was found: the caller's tag decides what happens with it. */
	public void handleDecode(Result result) {
		String tag = getIntent().getStringExtra("Tag");
		if (tag != null) {
			resultHandler.handleResult(result, tag);
		} else {
			resultHandler.handleResult(result);
		}
	}

	/** Scans again. */
	public void restart() {
		decoding = false;
	}

	public void setResultAndFinish(int resultCode, Intent data) {
		setResult(resultCode, data);
		finish();
	}
}
