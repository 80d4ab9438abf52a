/*
 * Grabs one camera frame each time the screen resumes, shows it, and tries to read a QR code from
 * its pixels. A readable code ends the activity with RESULT_OK and the text under the "result"
 * extra. Otherwise the frame stays on screen and nothing is returned until the next resume or
 * until the cancel button returns RESULT_CANCELED. Decoding tries a local-threshold binarizer
 * first and a whole-image one second.
 */
package com.weltelor.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;
import com.weltelor.R;

import java.util.Collections;
import java.util.Hashtable;

import standin.CameraStandIn;

/**
 * 扫描二维码：从相机取一帧，用 zxing 识别其中的二维码，把文字放在 "result" 里以 RESULT_OK 返回；
 * 取消则以 RESULT_CANCELED 返回。A frame without a readable code is shown and scanning waits.
 */
public class MipcaActivityCapture extends Activity {
	private ImageView mImageViewFrame;
	private Button mButtonCancel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mipca_capture);
		mImageViewFrame = (ImageView) findViewById(R.id.mipca_capture_frame);
		mButtonCancel = (Button) findViewById(R.id.mipca_capture_cancel);
		mButtonCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The cancel path sets no intent, so the caller receives RESULT_CANCELED with null
				// data.
				setResult(RESULT_CANCELED);
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume takes at most one frame; scanning does not loop while the activity stays in
		// front.
		Bitmap frame = CameraStandIn.takeFrame();
		// A null frame leaves the previous image and the activity unchanged until the next resume.
		if (frame != null) {
			mImageViewFrame.setImageBitmap(frame);
			String text = decode(frame);
			// Null means both binarizers failed, so the activity stays open with the unreadable
			// frame shown.
			if (text != null) {
				Bundle bundle = new Bundle();
				bundle.putString("result", text);
				Intent intent = new Intent();
				intent.putExtras(bundle);
				setResult(RESULT_OK, intent);
				finish();
			}
		}
	}

	/**
	 * The text of the QR code in the bitmap, or null when none is found.
	 */
	private static String decode(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// One ARGB int per pixel, e.g. 640 x 480 gives 307200 ints; stride width packs the rows
		// with no gaps.
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		LuminanceSource source = new RGBLuminanceSource(width, height, pixels);
		Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
		// TRY_HARDER trades speed for accuracy, and limiting formats to QR_CODE skips the other
		// barcode readers.
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
		hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
		MultiFormatReader reader = new MultiFormatReader();
		try {
			// HybridBinarizer picks a threshold per local block, which suits uneven light; the
			// same luminance source is reused for the retry below.
			return reader.decode(new BinaryBitmap(new HybridBinarizer(source)), hints).getText();
		} catch (NotFoundException e) {
			try {
				// GlobalHistogramBinarizer uses one threshold for the whole image and can succeed
				// where the block-based pass found nothing.
				return reader.decode(new BinaryBitmap(new GlobalHistogramBinarizer(source)), hints).getText();
			} catch (NotFoundException e2) {
				return null;
			}
		}
	}
}
