/*
 * Caches decoded bitmaps for an image list, with two maps shared under the object lock. One map
 * records which item key currently owns each slot, where positions that are slotCount apart share
 * a slot. The other maps item keys to their bitmaps. The adapter calls putIndex when a position
 * takes a slot and putBitmap when a bitmap is ready. Before it frees an old key's bitmap with
 * recycleBitmap, it calls isRecoverable to check that no visible position still shows that bitmap.
 */
package com.qihoo.gamecenter.sdk.social.plugin.modules.friendlist.adapter;

import android.graphics.Bitmap;

import com.qihoo.gamecenter.sdk.common.util.BitmapDecoder;
import com.qihoo.gamecenter.sdk.social.plugin.privacy.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

class BitmapCache {

  // maps a slot (position modulo slotCount) to the key of the item stored there
  private Map slotToPosition;
  /**
   * Keyed by item key, the same value stored in slotToPosition, not by slot; a null value may be
   * stored and then reads back as a miss.
   */
  private Map bitmaps;
  private int slotCount;
  final ImageListAdapter adapter;

  /**
   * With slotCount 30, positions 5 and 35 both give slot 5, so a later putIndex for 35 replaces
   * the owner recorded for 5. A slotCount of 0 throws ArithmeticException here.
   */
  private Integer slotOf(int pos) {
    return pos % slotCount;
  }

  private Integer getPositionForSlot(Integer slot) {
    return slotToPosition.containsKey(slot) ? (Integer) slotToPosition.get(slot) : null;
  }

  Bitmap getBitmap(Integer slot) {
    return bitmaps.containsKey(slot) ? (Bitmap) bitmaps.get(slot) : null;
  }

  Integer getStoredIndex(int position) {
    return getPositionForSlot(slotOf(position));
  }

  public BitmapCache(ImageListAdapter adapter, int slotCount) {
    this.adapter = adapter;
    slotToPosition = new HashMap();
    bitmaps = new HashMap();
    this.slotCount = 30;
    this.slotCount = slotCount;
  }

  /**
   * Recycles and drops only the bitmap; any slot that still names this key keeps pointing at it.
   */
  void recycleBitmap(Integer index) {
    Bitmap bitmap = getBitmap(index);
    if (bitmap != null) {
      BitmapDecoder.recycle(bitmap);
      bitmaps.remove(index);
    }
  }

  /**
   * Leaves both maps empty, with every cached bitmap recycled, so the cache can be filled again.
   */
  public synchronized void clear() {
    recycleAll(bitmaps);
    slotToPosition.clear();
  }

  public synchronized void putIndex(int pos, int index) {
    slotToPosition.put(slotOf(pos), index);
  }

  public synchronized void putBitmap(Integer index, Bitmap bitmap) {
    bitmaps.put(index, bitmap);
  }

  public synchronized void recycleAll(Map target) {
    for (Iterator iterator = target.entrySet().iterator(); iterator.hasNext(); ) {
      BitmapDecoder.recycle((Bitmap) ((Map.Entry) iterator.next()).getValue());
    }

    target.clear();
  }

  /**
   * Returns false when any position k in the inclusive range [range[0], range[1]] still has index
   * as its slot owner, meaning that bitmap is on screen. Example: range {0,4}, slotCount 30, and
   * index 12 owning slot 3 gives false at k = 3. A null range always gives true.
   */
  public synchronized boolean isRecoverable(int[] range, Integer index) {
    boolean recoverable = true;
    if (range != null) {
      int i = range[0];
      int j = range[1];
      for (int k = i; k <= j; k++) {
        Integer storedIndex = getStoredIndex(k);
        if (storedIndex == null || !storedIndex.equals(index)) {
          continue;
        }
        Logger.log("gamehome.AbsImageAdapter", new Object[]{"isRecoverable return false position = " + k});
        return false;
      }
    }
    return recoverable;
  }

}
