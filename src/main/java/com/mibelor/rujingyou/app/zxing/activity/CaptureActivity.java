/*
 * Runs a scan loop over camera preview frames. initView registers the activity as the surface
 * callback, and surfaceCreated then opens the camera, starts the preview and requests a single
 * frame. Each frame is decoded on a new thread and the outcome is posted back to the UI thread,
 * where a text ends the screen and a miss requests the next frame. The camera field is shared by
 * all these steps, and releaseCamera nulls it when the surface goes away, which stops the loop.
 */
package com.mibelor.rujingyou.app.zxing.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.mibelor.rujingyou.app.R;
import com.mibelor.rujingyou.app.framework.activity.BaseActivity;
import com.mibelor.rujingyou.app.widget.TitleBar;

/**
 * 扫描二维码：相机预览帧在子线程解码，识别出文字后以 RESULT_OK 返回，结果在 String 附加值 "result" 中。
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	private TitleBar mTitleBar;
	private SurfaceView sv_preview;
	/**
	 * Null before the surface exists and after release; the frame callbacks check it before
	 * touching the camera again.
	 */
	private Camera camera;
	/**
	 * At most one decode runs at a time, because the next frame is requested only after the
	 * previous decode has reported back on the UI thread.
	 */
	private QRCodeReader reader = new QRCodeReader();

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_capture);
		mTitleBar = (TitleBar) findViewById(R.id.mTitleBar);
		sv_preview = (SurfaceView) findViewById(R.id.sv_preview);
	}

	@Override
	public void initView() {
		mTitleBar.setTitle(R.string.screens_scan_title);
		mTitleBar.setBack(true);
		sv_preview.getHolder().addCallback(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			camera = Camera.open();
			camera.setDisplayOrientation(90);
			camera.setPreviewDisplay(holder);
			camera.startPreview();
			// A one-shot callback delivers one frame only, so frames are taken one at a time and
			// never queue up behind a slow decode.
			camera.setOneShotPreviewCallback(this);
		} catch (Exception e) {
			// Any failure while opening or starting the camera releases what was opened, shows a
			// toast and closes the screen without a result.
			e.printStackTrace();
			releaseCamera();
			showToast(R.string.screens_camera_error);
			finish();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Setting camera to null here also means that a decode still running cannot request
		// another frame when it finishes.
		releaseCamera();
	}

	/**
	 * 每次只取一帧，解码失败再取下一帧
	 */
	@Override
	public void onPreviewFrame(final byte[] data, Camera cam) {
		// A frame that arrives after release, or one without data, is dropped.
		if (camera == null || data == null) {
			return;
		}
		// The size is read on the UI thread while the camera is open and captured for the worker.
		final Camera.Size size = cam.getParameters().getPreviewSize();
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String text = decode(data, size.width, size.height);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (text != null) {
							Intent intent = new Intent();
							intent.putExtra("result", text);
							setResult(RESULT_OK, intent);
							finish();
						} else if (camera != null) {
							camera.setOneShotPreviewCallback(CaptureActivity.this);
						}
					}
				});
			}
		}).start();
	}

	/**
	 * 预览帧（YUV）的亮度部分交给二维码解码器，认不出返回 null
	 */
	private String decode(byte[] data, int width, int height) {
		try {
			// The crop is the whole frame, from (0,0) at full width and height, with no mirroring;
			// only the luminance plane at the start of the YUV data is read.
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
			Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
			return result.getText();
		} catch (ReaderException e) {
			return null;
		} catch (RuntimeException e) {
			return null;
		} finally {
			// Runs on every path, so no state from this frame is carried into the next attempt.
			reader.reset();
		}
	}

	private void releaseCamera() {
		if (camera != null) {
			// The callback is cleared first so that no frame reaches onPreviewFrame while the
			// camera is being stopped.
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	public void onNetChanged(boolean oldStatus, boolean newStatus) {
	}

	@Override
	public void onClick(View v) {
	}
}
