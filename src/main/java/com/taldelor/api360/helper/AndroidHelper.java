/*
 * Android and byte helpers for the SDK: little-endian two-byte packing, circular avatar cropping,
 * clock-time formatting, MD5 hex hashing, and JPEG recompression toward a fixed 6000-byte ceiling.
 * The static methods stand alone, except that hashString builds on md5 and compressBytes reads
 * image bounds before delegating to compressImage. An instance wraps a Context and exposes its
 * shared preferences, package name and content resolver.
 */
package com.taldelor.api360.helper;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.taldelor.api360.utils.CharsetUtils;
import com.taldelor.api360.utils.DensityUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

public class AndroidHelper {
    private Context context;

    public AndroidHelper(Context context) {
        this.context = context;
    }

    /**
     * Joins two bytes little-endian, with one as the low byte and two as the high byte, each
     * masked to avoid sign extension; one 0x34 and two 0x12 give 0x1234 (4660).
     */
    public static int bytesToShort(byte one, byte two) {
        return (two & 255) << 8 | one & 255;
    }

    /**
     * Returns a 50dp square bitmap holding the input stretched to that square and cropped to a
     * circle, or null for a null input or a failed scaling.
     */
    public static Bitmap toCircleBitmap(Bitmap bitmap) {

        if (bitmap != null) {
            int length = DensityUtils.dpToPx(50.0F);

            Paint paint = new Paint();

            paint.setColor(Color.WHITE);
            paint.setAntiAlias(true);
            Bitmap bm = Bitmap.createBitmap(length, length, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bm);
            // The white disc is drawn first; under SRC_IN the picture drawn next keeps only the
            // pixels over the disc, so the corners stay transparent.
            canvas.drawCircle(length / 2, length / 2, length / 2, paint);

            bitmap = Bitmap.createScaledBitmap(bitmap, length, length, true);
            if (bitmap == null) {
                return null;
            }

            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, 0, 0, paint);
            canvas.save();

            return bm;
        }

        return null;
    }

    /**
     * Formats as 24-hour HH:mm in the default time zone, with a new formatter on every call.
     */
    public static String formatTime(long time) {
        Date date = new Date(time);

        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");

        return formatter.format(date);
    }

    /**
     * Encodes with CharsetUtils, hashes through md5, then turns the hex text bytes back into a
     * String with CharsetUtils.
     */
    public static String hashString(String original) {
        byte[] encoded = CharsetUtils.encode(original);
        byte[] digest = md5(encoded);

        return CharsetUtils.decode(digest);
    }

    /**
     * Inverse of bytesToShort for the low 16 bits, returned as {low, high}; 0x1234 gives {0x34,
     * 0x12}, and higher bits are dropped, so 0x11234 gives the same pair.
     */
    public static byte[] intToBytes(int param) {
        byte h = (byte) (param >> 8);
        byte l = (byte) param;

        byte[] buf = new byte[2];
        buf[0] = l;
        buf[1] = h;
        return buf;
    }

    /**
     * Returns the digest as its 32-character lowercase hex text encoded in UTF-8, not as 16 raw
     * bytes; if the runtime lacks MD5 the process exits.
     */
    public static byte[] md5(byte[] key) {
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(key);
        } catch (NoSuchAlgorithmException e) {
            System.out.println("NoSuchAlgorithmException caught!");
            System.exit(-1);
        }

        byte[] b = md.digest();

        StringBuffer buf = new StringBuffer(); // 字符串缓冲
        for (int offset = 0; offset < b.length; offset++) {
            // Single-digit values get a leading zero so each byte takes two characters; 0x0a
            // becomes 0a.
            if (Integer.toHexString(0xFF & b[offset]).length() == 1) {
                buf.append("0").append(Integer.toHexString(0xFF & b[offset]));
            } else {
                buf.append(Integer.toHexString(0xFF & b[offset]));
            }
        }
        byte[] res = null;

        try {
            res = buf.toString().getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return res;
    }

    // the output size limit is fixed at 6000 bytes; needLen is not used
    public static byte[] compressImage(byte[] b, int picWidth, int picHeight, int needWidth,
                                       int needHeight, int needLen) {
        Bitmap bitmap = null;
        ByteArrayOutputStream out = null;
        if (b == null) {
            return null;
        }

        // Shrinks the scale by a quarter until both sides fit: 1000x800 against 600x600 goes 1,
        // then 0.75 (750 wide), then 0.5625 (562x450), where it stops.
        float scale = 1f;
        while (picWidth * scale > needWidth || picHeight * scale > needHeight) {
            scale *= 0.75f;
        }

        int scaleCount = 1;
        int sampleSize = 1;
        try {
            BitmapFactory.Options ops = new BitmapFactory.Options();
            int quality = 90;
            // Decodes the whole image and doubles inSampleSize after each OutOfMemoryError, for at
            // most 99 attempts; a null decode without an error ends the call with null.
            do {
                InputStream stream = new ByteArrayInputStream(b);
                ops.inSampleSize = sampleSize;

                try {
                    bitmap = BitmapFactory.decodeStream(stream, null, ops);
                    if (bitmap == null) {
                        return null;
                    }
                } catch (OutOfMemoryError err) {
                    sampleSize <<= 1;
                    scaleCount += 1;
                } finally {
                    try {
                        stream.close();
                    } catch (IOException e) {
                    }
                }
            } while (bitmap == null && scaleCount < 100);
            if (bitmap == null) {
                return null;
            }

            // Rescales and re-encodes until the JPEG is at most 6000 bytes, with at most 99
            // passes, and shrinks the scale by a quarter after every pass.
            int scaleCount2 = 1;
            do {
                try {
                    // Rescaling happens only when the decoded size exceeds the bounds or the last
                    // output was too large; an image that already fits is re-encoded at its
                    // current size.
                    if (ops.outWidth > needWidth || ops.outHeight > needHeight || out != null
                            && out.size() > 6000) {
                        bitmap = Bitmap.createScaledBitmap(bitmap, (int) (picWidth * scale),
                                (int) (picHeight * scale), false);
                        if (bitmap == null) {
                            return null;
                        }
                    }
                    out = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
                    if (out.size() > 6000) {
                        // Lowers quality in proportion to the overshoot, with a floor of 50;
                        // quality 90 at 9000 bytes gives 90*6000/9000 = 60. Multiplying first
                        // keeps integer division from truncating. The lowered quality carries into
                        // later passes.
                        quality *= 6000;
                        quality /= out.size();
                        if (quality < 50) {
                            quality = 50;
                        }
                        out = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
                    }
                } catch (OutOfMemoryError err) {
                }
                scale *= 0.75f;
                scaleCount2 += 1;
            } while ((out == null || out.size() > 6000) && scaleCount2 < 100);
            bitmap.recycle();
            if (out == null || out.size() > 6000) {
                return null;
            }
        } catch (OutOfMemoryError err) {
            return null;
        }

        return out.toByteArray();
    }

    /**
     * Reads only the bounds and passes them as both the source size and the target, so shrinking
     * happens only to meet the 6000-byte ceiling; the result is an empty array rather than null.
     */
    public static byte[] compressBytes(byte[] param) {
        if (param == null) {
            return new byte[0];
        }

        BitmapFactory.Options ops = new BitmapFactory.Options();
        ops.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(param, 0, param.length, ops);

        byte[] res = compressImage(param, ops.outWidth, ops.outHeight, ops.outWidth, ops.outHeight,
                6000);
        return res == null ? new byte[0] : res;
    }

    /**
     * Returns truncated epoch seconds, so 1500 ms gives 1; getTimeInMillis counts from the epoch
     * whatever zone the calendar uses.
     */
    public static long getUtcSeconds() {
        TimeZone tz = new SimpleTimeZone(0, "GMT");
        Calendar calendar = Calendar.getInstance(tz);

        return calendar.getTimeInMillis() / 1000L;
    }

    public static long now() {
        return getUtcSeconds();
    }

    /**
     * Opens the named preferences in private mode.
     */
    public SharedPreferences getPreferences(String ps, int pi) {
        return this.context.getSharedPreferences(ps, Context.MODE_PRIVATE);
    }

    public String getPackageName() {
        return this.context.getPackageName();
    }

    public ContentResolver getContentResolver() {
        return this.context.getContentResolver();
    }

    public Context getContext() {
        return context;
    }
}
