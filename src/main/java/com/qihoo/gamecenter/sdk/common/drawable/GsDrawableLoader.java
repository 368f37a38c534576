/*
 * Loads images packed into asset files that begin with a table of big-endian int offsets, choosing
 * the entry from a resource id that encodes per-density variants. initDensity runs lazily on first
 * use: it reads the device densityDpi, picks a base bit and search order for the id, and creates
 * the shared bitmap cache. getDrawable decodes the chosen entry, scaling it from its source
 * density to the device's, caches the bitmap under asset name plus index, and wraps it as a
 * nine-patch or plain drawable. readResourceBytes returns the raw entry bytes without decoding or
 * caching.
 */
package com.qihoo.gamecenter.sdk.common.drawable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import com.qihoo.gamecenter.sdk.common.util.Log2;

import java.io.DataInputStream;

public class GsDrawableLoader
{
  private static int[] densityShifts = null;
  private static int densityBase = 0;
  private static int targetDensity = 0;
  private static BitmapCache bitmapCache = null;

  /**
   * Assembles four bytes starting at the offset with the first byte lowest, so bytes 01 00 00 00
   * give 1.
   */
  private static int readIntLE(byte[] paramArrayOfByte, int paramInt)
  {
    return (paramArrayOfByte[(paramInt + 0)] & 0xFF) | ((paramArrayOfByte[(paramInt + 1)] & 0xFF) << 8 | (paramArrayOfByte[(paramInt + 2)] & 0xFF) << 16 | (paramArrayOfByte[(paramInt + 3)] & 0xFF) << 24);
  }

  // The resource id carries one 4-bit flag group per density above its low 16 bits: the group matching
  // the device density selects the source density, its low two bits offset the entry index and bit 8
  // marks a nine-patch image.
  public static Drawable getDrawable(Context paramContext, String paramString, int paramInt)
  {
    // An id of 0 returns null before density setup.
    if (paramInt != 0)
    {
      if (targetDensity == 0)
        initDensity(paramContext);
      int index = 0;
      int srcDensity = 240;
      boolean ninePatch = false;
      for (int n = 0; n < densityShifts.length; n++)
      {
        // Tries each candidate bit in turn, and the first one set in the id decides. At 240 dpi
        // (base 1<<14, shifts 0,1,2,3) the masks are 1<<30, 1<<26, 1<<22 and 1<<18, which select
        // sources 240, 320, 480 and 640. A negative shift moves left: at 320 dpi the order is its
        // own group, then 240, then 480, then 640.
        int mask = (densityShifts[n] > 0 ? densityBase >> densityShifts[n] * 4 : densityBase << -densityShifts[n] * 4) << 16;
        if ((mask & paramInt) != mask)
          continue;
        int flags;
        if ((0xF000000 & mask) == mask)
        {
          flags = paramInt >> 24;
          srcDensity = 320;
        }
        else if ((0xF00000 & mask) == mask)
        {
          flags = paramInt >> 20;
          srcDensity = 480;
        }
        else if ((0xF0000 & mask) == mask)
        {
          flags = paramInt >> 16;
          srcDensity = 640;
        }
        else
        {
          flags = paramInt >> 28;
          srcDensity = 240;
        }
        index = (flags & 3) + (paramInt & 0xFFFF);
        ninePatch = (flags & 8) == 8;
        break;
      }
      // When no group bit is set, index stays 0 and entry 0 is decoded at source density 240, not
      // as a nine-patch. The cache key is the asset name concatenated with the index.
      Bitmap bitmap = (Bitmap) bitmapCache.get(paramString + index);
      if (bitmap == null)
      {
        DataInputStream localDataInputStream = null;
        try
        {
          localDataInputStream = new DataInputStream(paramContext.getAssets().open(paramString));
          // the asset starts with a table of offsets; entries index and index + 1 bound the image data
          int tableOffset = index * 4;
          // Skips to the entry's table slot and reads this entry's start offset and the next
          // entry's. The stream is then at tableOffset + 8, so the second skip lands on start. For
          // example, index 2 reads the offsets at bytes 8 and 12 and then skips start - 16.
          localDataInputStream.skip(tableOffset);
          int start = localDataInputStream.readInt();
          int length = localDataInputStream.readInt() - start;
          localDataInputStream.skip(start - (tableOffset + 8));
          byte[] arrayOfByte = new byte[length];
          int offset = 0;
          // Loops because read may return fewer bytes than asked. If the stream ends early the
          // loop stops, leaving the rest of the buffer zero.
          do
          {
            int read = localDataInputStream.read(arrayOfByte, offset, length - offset);
            if (-1 == read)
              break;
            offset += read;
          }
          while (offset != length);
          BitmapFactory.Options localOptions = new BitmapFactory.Options();
          // With both densities set, BitmapFactory scales the image; a 240-dpi source on a 480-dpi
          // device doubles width and height.
          localOptions.inTargetDensity = targetDensity;
          localOptions.inDensity = srcDensity;
          bitmap = BitmapFactory.decodeByteArray(arrayOfByte, 0, length, localOptions);
          // A failed decode returns null without caching; the finally block still closes the
          // stream.
          if (bitmap == null)
            return null;
          bitmapCache.put(paramString + index, bitmap);
        }
        catch (Exception localException)
        {
          localException.printStackTrace();
          return null;
        }
        finally
        {
          if (localDataInputStream != null)
          {
            try
            {
              localDataInputStream.close();
            }
            catch (Exception localException)
            {
              Log2.error("GSDrawable", localException.toString());
            }
          }
        }
      }
      if (ninePatch)
      {
        byte[] chunk = bitmap.getNinePatchChunk();
        Rect localRect = new Rect();
        setRectFromChunk(chunk, localRect);
        return new NinePatchDrawable(paramContext.getResources(), bitmap, chunk, localRect, null);
      }
      return new BitmapDrawable(paramContext.getResources(), bitmap);
    }
    return null;
  }

  public static void initDensity(Context paramContext)
  {
    targetDensity = paramContext.getResources().getDisplayMetrics().densityDpi;
    // Unlisted densities use the 240 base with the order 240, 480, 320, 640.
    switch (targetDensity)
    {
    case 120:
      densityBase = 4194304;
      densityShifts = new int[] { 2, 3, 4, 5 };
      break;
    case 160:
      densityBase = 262144;
      densityShifts = new int[] { 1, 2, 3, 4 };
      break;
    case 240:
      densityBase = 16384;
      densityShifts = new int[] { 0, 1, 2, 3 };
      break;
    case 320:
      densityBase = 1024;
      densityShifts = new int[] { 0, -1, 1, 2 };
      break;
    case 480:
      densityBase = 64;
      densityShifts = new int[] { 0, -2, -1, 1 };
      break;
    case 640:
      densityBase = 4;
      densityShifts = new int[] { 0, -3, -2, -1 };
      break;
    default:
      densityBase = 16384;
      densityShifts = new int[] { 0, 2, 1, 3 };
      break;
    }
    // The cache is created only once; later initDensity calls keep the existing bitmaps. Its
    // constructor gets a third of the maximum heap.
    if (bitmapCache == null)
      bitmapCache = new BitmapCache((int)Runtime.getRuntime().maxMemory() / 3);
  }

  /**
   * Reads four ints at chunk offsets 12, 16, 20 and 24 into left, right, top and bottom.
   * getDrawable passes the result as the NinePatchDrawable padding.
   */
  public static void setRectFromChunk(byte[] paramArrayOfByte, Rect paramRect)
  {
    paramRect.left = readIntLE(paramArrayOfByte, 12);
    paramRect.right = readIntLE(paramArrayOfByte, 16);
    paramRect.top = readIntLE(paramArrayOfByte, 20);
    paramRect.bottom = readIntLE(paramArrayOfByte, 24);
  }

  /**
   * Picks the entry the same way as getDrawable but ignores source density and the nine-patch bit,
   * and computes the masks as longs. Density setup runs even when the id is 0.
   */
  public static byte[] readResourceBytes(Context paramContext, String paramString, int paramInt)
  {
    DataInputStream localDataInputStream = null;
    if (targetDensity == 0)
      initDensity(paramContext);
    if (paramInt != 0)
    {
      int index = 0;
      for (int n = 0; n < densityShifts.length; n++)
      {
        long mask = (densityShifts[n] > 0 ? (long) (densityBase >> densityShifts[n] * 4) : densityBase << -densityShifts[n] * 4) << 16;
        if ((paramInt & mask) != mask)
          continue;
        int flags = paramInt >> 28;
        if ((0xF000000L & mask) == mask)
          flags = paramInt >> 24;
        else if ((0xF00000L & mask) == mask)
          flags = paramInt >> 20;
        else if ((0xF0000L & mask) == mask)
          flags = paramInt >> 16;
        index = (flags & 3) + (paramInt & 0xFFFF);
        break;
      }
      try
      {
        localDataInputStream = new DataInputStream(paramContext.getAssets().open(paramString));
        int tableOffset = index * 4;
        localDataInputStream.skip(tableOffset);
        int start = localDataInputStream.readInt();
        int length = localDataInputStream.readInt() - start;
        localDataInputStream.skip(start - (tableOffset + 8));
        byte[] arrayOfByte = new byte[length];
        int offset = 0;
        do
        {
          int read = localDataInputStream.read(arrayOfByte, offset, length - offset);
          if (-1 == read)
            break;
          offset += read;
        }
        while (offset != length);
        // The full-length buffer is returned even when the stream ended early.
        return arrayOfByte;
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
        return null;
      }
      finally
      {
        if (localDataInputStream != null)
        {
          try
          {
            localDataInputStream.close();
          }
          catch (Exception localException)
          {
            Log2.error("GSDrawable", localException.toString());
          }
        }
      }
    }
    return null;
  }
}
