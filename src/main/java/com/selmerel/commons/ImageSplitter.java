/*
 * Cuts a bitmap into vPiece full-width horizontal strips that together cover every row exactly
 * once, and returns them bottom strip first. When the height does not divide evenly, each of the
 * first height % vPiece strips taken, which are the lowest ones, gets one extra row.
 */
package com.selmerel.commons;

import android.graphics.Bitmap;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ImageSplitter {

	/**
	 * 
	 * @param bitmap
	 * @param vPiece 图片水平平均分割的份数
	 * @return
	 */
	public static List<Bitmap> split(Bitmap bitmap, int vPiece) {

		List<Bitmap> pieces = new ArrayList<Bitmap>(vPiece);

		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int xValue = 0;
		int yValue = 0;
		int pieceWidth = width;
		// A vPiece of zero throws ArithmeticException here.
		int pieceHeight = height / vPiece;
		int i = 1;
		int pieceRemain = height % vPiece;
		Bitmap tempMap = null;
		Log.d("imgsplit", "width===" + width);
		Log.d("imgsplit", "height===" + height);
		Log.d("imgsplit", "vPiece==="+vPiece);
		Log.d("imgsplit", "pieceHeight==="+pieceHeight);
		Log.d("imgsplit", "pieceRemain==="+pieceRemain);
		// Walks from the bottom strip up, with i counting strips taken from 1. Example: height 10,
		// vPiece 3 gives pieceHeight 3 and remainder 1, so the strips are rows 6–9, then 3–5, then
		// 0–2.
		for (int pos = vPiece - 1; pos >= 0; pos--) {
			if (i <= pieceRemain) {
				// Subtracting i from the remainder shifts this strip up past extra rows still owed
				// to strips above it. Example: height 11, vPiece 3 puts the bottom strip at row 7
				// and the next at row 3, each 4 rows tall.
				yValue = pieceHeight * pos + (pieceRemain - i);
			} else {
				yValue = pieceHeight * pos;
			}
			xValue = 0;
			if (pos == vPiece - 1) {
				if (i <= pieceRemain) {
					tempMap = Bitmap.createBitmap(bitmap, xValue, yValue,
							pieceWidth, pieceHeight + 1);
				} else {
					tempMap = Bitmap.createBitmap(bitmap, xValue, yValue,
							pieceWidth, pieceHeight);
				}
			} else {
				if (i <= pieceRemain)
					tempMap = Bitmap.createBitmap(bitmap, xValue, yValue,
							pieceWidth, pieceHeight + 1);
				else
					tempMap = Bitmap.createBitmap(bitmap, xValue, yValue,
							pieceWidth, pieceHeight);
			}
			i++;
			pieces.add(tempMap);

		}
		return pieces;
	}

}
