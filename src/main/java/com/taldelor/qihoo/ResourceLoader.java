package com.taldelor.qihoo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;

import com.taldelor.api360.utils.Logger;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 按文件名读取 assets/taldelor/ 下的图片；*.9.png 是带 1 像素边框的点九图源文件，读成 NinePatchDrawable
 */
public class ResourceLoader {
	private static final String FOLDER = "taldelor/";
	private static Map<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();
	private static Map<String, Object[]> ninePatches = new HashMap<String, Object[]>();

	public Drawable getDrawable(Context context, String name) {
		if (name.endsWith(".9.png")) {
			Object[] patch = loadNinePatch(context, name);
			if (patch == null) {
				return null;
			}
			return new NinePatchDrawable(context.getResources(), (Bitmap) patch[0], (byte[]) patch[1], new Rect((Rect) patch[2]), name);
		}
		Bitmap bitmap = loadBitmap(context, name);
		return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
	}

	public Drawable loadDrawable(Context context, String name) {
		return getDrawable(context, name);
	}

	public Drawable getStateDrawable(Context context, String pressedName, String normalName) {
		StateListDrawable states = new StateListDrawable();
		states.addState(new int[] { android.R.attr.state_pressed }, getDrawable(context, pressedName));
		states.addState(new int[] {}, getDrawable(context, normalName));
		return states;
	}

	public Drawable getCheckableDrawable(Context context, String checkedName, String uncheckedName) {
		StateListDrawable states = new StateListDrawable();
		states.addState(new int[] { android.R.attr.state_checked }, getDrawable(context, checkedName));
		states.addState(new int[] {}, getDrawable(context, uncheckedName));
		return states;
	}

	public Bitmap getBitmapDrawable(Context context, String name) {
		return loadBitmap(context, name);
	}

	public Bitmap loadBitmap(Context context, String name) {
		synchronized (bitmaps) {
			Bitmap bitmap = bitmaps.get(name);
			if (bitmap == null) {
				bitmap = decode(context, name);
				if (bitmap != null) {
					bitmaps.put(name, bitmap);
				}
			}
			return bitmap;
		}
	}

	private static Bitmap decode(Context context, String name) {
		InputStream in = null;
		try {
			in = context.getAssets().open(FOLDER + name);
			return BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			Logger.write("", "no image " + name);
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}
	}

	// {inner bitmap, chunk, padding}: the border's black pixels mark the stretchable areas (top, left) and the content (right, bottom)
	private static Object[] loadNinePatch(Context context, String name) {
		synchronized (ninePatches) {
			Object[] patch = ninePatches.get(name);
			if (patch != null) {
				return patch;
			}
			Bitmap source = decode(context, name);
			if (source == null) {
				return null;
			}
			int width = source.getWidth() - 2;
			int height = source.getHeight() - 2;
			int[] top = new int[width];
			int[] bottom = new int[width];
			int[] left = new int[height];
			int[] right = new int[height];
			source.getPixels(top, 0, width, 1, 0, width, 1);
			source.getPixels(bottom, 0, width, 1, height + 1, width, 1);
			source.getPixels(left, 0, 1, 0, 1, 1, height);
			source.getPixels(right, 0, 1, width + 1, 1, 1, height);
			int[] xDivs = divs(top);
			int[] yDivs = divs(left);
			int[] xPad = divs(bottom);
			int[] yPad = divs(right);
			Rect padding = new Rect(xPad.length == 0 ? 0 : xPad[0], yPad.length == 0 ? 0 : yPad[0],
					xPad.length == 0 ? 0 : width - xPad[xPad.length - 1], yPad.length == 0 ? 0 : height - yPad[yPad.length - 1]);
			int colors = (xDivs.length + 1) * (yDivs.length + 1);
			ByteBuffer chunk = ByteBuffer.allocate(32 + 4 * (xDivs.length + yDivs.length + colors)).order(ByteOrder.nativeOrder());
			chunk.put((byte) 0).put((byte) xDivs.length).put((byte) yDivs.length).put((byte) colors);
			chunk.putInt(0).putInt(0);
			chunk.putInt(padding.left).putInt(padding.right).putInt(padding.top).putInt(padding.bottom);
			chunk.putInt(0);
			for (int x : xDivs) {
				chunk.putInt(x);
			}
			for (int y : yDivs) {
				chunk.putInt(y);
			}
			for (int i = 0; i < colors; i++) {
				chunk.putInt(1);
			}
			patch = new Object[] { Bitmap.createBitmap(source, 1, 1, width, height), chunk.array(), padding };
			ninePatches.put(name, patch);
			return patch;
		}
	}

	// start and end of each run of black pixels
	private static int[] divs(int[] line) {
		List<Integer> divs = new ArrayList<Integer>();
		boolean inside = false;
		for (int i = 0; i < line.length; i++) {
			boolean black = line[i] == Color.BLACK;
			if (black != inside) {
				divs.add(i);
				inside = black;
			}
		}
		if (inside) {
			divs.add(line.length);
		}
		int[] result = new int[divs.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = divs.get(i);
		}
		return result;
	}
}
