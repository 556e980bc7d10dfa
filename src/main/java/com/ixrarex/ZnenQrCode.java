/*
 * Renders a string as a black-and-white QR code bitmap and optionally draws a logo in its middle.
 */
package com.ixrarex;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

public class ZnenQrCode {
	/**
	 * Returns null if content cannot be encoded. The logo, when not null, covers the centre, so the
	 * highest error correction level is used.
	 */
	public static Bitmap createQrCodeImage(String content, int size, Bitmap logo, int logoSize) {
		Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
		// Level H is set for every code, with or without a logo.
		hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
		BitMatrix matrix;
		try {
			matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
		}
		catch (WriterException e) {
			ZnenLogger.printf(e.toString());
			return null;
		}

		// The size is read back from the matrix rather than taken from size, since the encoder may
		// return a larger matrix when size is too small for the content.
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Pixels are stored row by row at index y * width + x.
				pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		Bitmap qrCode = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		qrCode.setPixels(pixels, 0, width, 0, 0, width, height);

		if (logo != null) {
			Bitmap scaledLogo = Bitmap.createScaledBitmap(logo, logoSize, logoSize, true);
			// The logo is centred with integer division: a 400-pixel code and an 80-pixel logo put
			// its corner at 160, 160. It is drawn onto the same bitmap that is returned.
			new Canvas(qrCode).drawBitmap(scaledLogo, (width - logoSize) / 2, (height - logoSize) / 2, null);
		}
		return qrCode;
	}
}
