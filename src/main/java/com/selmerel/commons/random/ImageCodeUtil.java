/*
 * Generates a picture captcha. getBitmap draws four random characters in random dark colors on a
 * white 120x48 bitmap, draws four random lines over them, and remembers the text so getCode can
 * return it. The single shared instance holds both the Random and the last code, so getCode
 * matches only the image from the latest getBitmap call.
 */
package com.selmerel.commons.random;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * 图片验证码：getBitmap 生成新的验证码并画成图片，getCode 返回最近一次生成的验证码
 */
public class ImageCodeUtil {

	/**
	 * Each character is picked from these 52 characters.
	 */
	private static final char[] CHARS = { '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f', 'g',
			'h', 'k', 'm', 'n', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z', 'A', 'B', 'C', 'D', 'E', 'F',
			'G', 'H', 'K', 'M', 'N', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z' };

	private static final int CODE_LENGTH = 4;
	private static final int WIDTH = 120;
	private static final int HEIGHT = 48;
	private static final int FONT_SIZE = 32;
	private static final int LINE_COUNT = 4;

	private static ImageCodeUtil instance;

	private final Random random = new Random();
	/**
	 * Empty until the first getBitmap call.
	 */
	private String code = "";

	private ImageCodeUtil() {
	}

	public static synchronized ImageCodeUtil getInstance() {
		if (instance == null) {
			instance = new ImageCodeUtil();
		}
		return instance;
	}

	/**
	 * 生成新的验证码图片
	 */
	public Bitmap getBitmap() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < CODE_LENGTH; i++) {
			sb.append(CHARS[random.nextInt(CHARS.length)]);
		}
		code = sb.toString();

		Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(FONT_SIZE);
		paint.setFakeBoldText(true);
		// step is 120 / 5 = 24. Character i starts at 12 + 24 * i plus up to 7 pixels of jitter;
		// for example, i = 3 gives an x between 84 and 91.
		int step = WIDTH / (CODE_LENGTH + 1);
		for (int i = 0; i < CODE_LENGTH; i++) {
			paint.setColor(randomColor());
			// Integer arithmetic gives 24 + 10 + (0..11) - 6, so the baseline lies between 28 and
			// 39.
			float y = HEIGHT / 2 + FONT_SIZE / 3 + random.nextInt(HEIGHT / 4) - HEIGHT / 8;
			canvas.drawText(String.valueOf(code.charAt(i)), step / 2 + i * step + random.nextInt(step / 3), y, paint);
		}
		paint.setStrokeWidth(2);
		for (int i = 0; i < LINE_COUNT; i++) {
			paint.setColor(randomColor());
			canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT), random.nextInt(WIDTH),
					random.nextInt(HEIGHT), paint);
		}
		return bitmap;
	}

	/**
	 * 最近一次 getBitmap 生成的验证码
	 */
	public String getCode() {
		return code;
	}

	private int randomColor() {
		// Each channel stays below 160, so every color is dark enough to read on the white
		// background.
		return Color.rgb(random.nextInt(160), random.nextInt(160), random.nextInt(160));
	}
}
