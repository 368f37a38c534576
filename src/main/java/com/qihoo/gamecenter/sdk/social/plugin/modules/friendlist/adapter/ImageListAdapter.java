/*
 * Backs a ListView whose rows each hold getColumnCount() items and fills each cell with a bitmap
 * cached in a BitmapCache under getItemKey. getView builds a fresh row and gives it its row number
 * as view id, then loadItems binds each cell from the cache, asks the ImageLoaderThread for
 * missing bitmaps, or binds no bitmap while flinging. Results passed to onLoaded go through the
 * handler as message 1 into handleMessage. handleMessage keeps a bitmap only if its position's
 * slot still belongs to the same key and recycles it otherwise. release must be the last call,
 * since it stops all further loading and binding.
 */
package com.qihoo.gamecenter.sdk.social.plugin.modules.friendlist.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.qihoo.gamecenter.sdk.common.util.BitmapDecoder;
import com.qihoo.gamecenter.sdk.common.util.ToastUtils;
import com.qihoo.gamecenter.sdk.social.plugin.modules.friendlist.ImageLoaderThread;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("FloatMath")
public abstract class ImageListAdapter extends BaseListAdapter implements ImageLoaderThread.Listener {

  int columnCount = 7;
  private BitmapCache bitmapCache;
  private ImageLoaderThread loader = null;
  private AsyncTask loadTask;
  protected ListView listView = null;
  public Activity activity = null;
  protected List items = new ArrayList();
  private int scrollState = 0;
  protected int itemCount = 0;
  private boolean released = false;
  private ImageLoadCallback handler = new ImageLoadCallback(this);

  private void setListView(ListView listView) {
    this.listView = listView;
  }

  public ImageListAdapter(Activity activity, ListView listView, int cacheSize) {
    this(activity, listView, cacheSize, 7);
  }

  public ImageListAdapter(Activity activity, ListView listView, int cacheSize,
      int columnCount) {
    this.columnCount = columnCount;
    this.activity = activity;
    setListView(listView);
    initCache(cacheSize);
  }

  /**
   * Default key is the flat position, so a cached bitmap follows the position rather than the
   * item; subclasses can return an item-based key instead.
   */
  protected int getItemKey(Object obj, int pos) {
    return pos;
  }

  /**
   * Empties the previous list in place only when clear is set and a different list object arrives,
   * so a list handed in earlier by a caller is emptied too.
   */
  private void replaceItems(List items, boolean clear) {
    if (this.items != null && clear && this.items != items) {
      this.items.clear();
    }
    this.items = items;
    updateCount();
  }

  /**
   * Yields null when the loader returns no result.
   */
  protected Bitmap loadBitmap(View view, int pos, int column, Object item) {
    LoadRequest request = new LoadRequest(view, pos, column, item);
    LoadResult result = loader.loadImage(request);
    return result != null ? result.bitmap : null;
  }

  /**
   * Visible rows with header views subtracted, e.g. 1 header, first 0 and last 5 give {0,4}. When
   * only headers are visible, the result is {-1,-1}, and it is null without a list view.
   */
  private int[] getVisibleRange() {
    int count[] = null;
    if (listView == null) {
      return count;
    }
    count = new int[2];
    int headerCount = listView.getHeaderViewsCount();
    count[0] = listView.getFirstVisiblePosition();
    count[1] = listView.getLastVisiblePosition();
    count[1] = count[1] - headerCount;
    if (count[1] >= 0) {
      count[0] = count[0] - headerCount >= 0 ? count[0] - headerCount : 0;
    } else {
      count[0] = -1;
      count[1] = -1;
    }
    return count;
  }

  /**
   * cancel(true) may interrupt a running task; a null or already cancelled task is left alone.
   */
  private void cancelLoadTask() {
    if ((loadTask == null) || (loadTask.isCancelled())) {
      return;
    }
    loadTask.cancel(true);
  }

  public abstract View createView(Context context, int position);

  public abstract void bindPlaceholder(int position, View view, int column);

  public abstract void bindBitmap(int position, View view, int column, Bitmap bitmap, Object item);

  public abstract String getLoaderName();

  public abstract int getColumnCount();

  /**
   * Once released, late results are ignored.
   */
  protected void handleMessage(Message msg) {
    if (released) {
      return;
    }

    int pos;
    Integer index;
    int key;
    View waitingView;

    switch (msg.what) {

      case 1:
        // msg.obj is read as a LoadRequest, carrying the item, its flat position, column and
        // loaded bitmap.
        LoadRequest request = (LoadRequest) msg.obj;
        if (request.item != null) {
          index = bitmapCache.getStoredIndex(request.position);
          key = getItemKey(request.item, request.position);
          // Drops stale results. With slotCount 30, a load for position 5 (key 5) finds slot 5 now
          // owned by key 35 after scrolling, so its bitmap is recycled instead of cached.
          if (index != null && key == index.intValue()) {
            if (request.bitmap != null) {
              bitmapCache.putBitmap(Integer.valueOf(key), request.bitmap);
              // Converts the flat position to the row id set in getView, e.g. position 7 with 3
              // columns is row 2.
              pos = request.position / getColumnCount();
              waitingView = listView.findViewById(pos);
              if (waitingView != null) {
                bindBitmap(pos, waitingView, request.column, request.bitmap, request.item);
              }
            }
          } else {
            if (request.bitmap != null) {
              BitmapDecoder.recycle(request.bitmap);
              request.bitmap = null;
            }
          }
          break;
        }
        break;
    }

  }

  /**
   * Rows are count divided by columns, rounded up in float arithmetic: 7 items in 3 columns give
   * ceil(2.33) = 3 rows. Zero columns or no items give 0.
   */
  public void updateCount() {
    if (items == null) {
      itemCount = 0;
    } else {
      int count = items.size();
      float columns = getColumnCount();
      if ((columns == 0) || count <= 0) {
        itemCount = 0;
      } else {
        itemCount = (int) Math.ceil(count / columns);
      }
    }
  }

  @Override
  public void onLoadFailed(LoadResult result) {

  }

  @Override
  public int getCount() {
    return itemCount;
  }

  @Override
  public Object getItem(int position) {
    return null;
  }

  @Override
  public long getItemId(int position) {
    return 0;
  }

  protected void prepareView(View view) {

  }

  /**
   * convertView is ignored, so every call builds a new row. The id is the row number that
   * handleMessage and postBitmap look up with findViewById.
   */
  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    if (released) {
      return null;
    }
    View view = createView(activity, position);
    prepareView(view);
    view.setId(position);
    if (view != null) {
      loadItems(view, position);
    }
    return view;
  }

  /**
   * Only a fling cancels pending work; idle and touch scrolling leave loads running.
   */
  @Override
  public void onScrollStateChanged(int state) {
    scrollState = state;
    if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
      return;
    } else {
      cancelLoadTask();
      cancelLoader();
    }
  }

  /**
   * Row pos with 3 columns covers flat positions 3*pos to 3*pos+2; cells past the end of items get
   * a placeholder.
   */
  protected synchronized void loadItems(View view, int pos) {
    if (released) {
      return;
    }

    int columns = getColumnCount();
    Integer index;
    int key;

    for (int i = 0; i < columns; i++) {

      Object item;
      int position = pos * columns + i;
      if (items == null) {
        return;
      }
      item = itemAt(position);
      if (item == null) {
        if (view != null) {
          bindPlaceholder(pos, view, i);
        }
        continue;
      }

      // If the slot belongs to another key, that key's bitmap is recycled unless a visible
      // position still uses it. The slot is then given to this key.
      index = bitmapCache.getStoredIndex(position);
      key = getItemKey(item, position);
      if (index != null) {
        if (key != index.intValue()) {
          if (bitmapCache.isRecoverable(getVisibleRange(), index)) {
            bitmapCache.recycleBitmap(index);
          }
          bitmapCache.putIndex(position, key);
        }
      } else {
        bitmapCache.putIndex(position, key);
      }

      // A cached hit is bound directly, or posted to the list's thread when there is no view.
      Bitmap bitmap = bitmapCache.getBitmap(key);
      if (bitmap != null) {
        if (view == null) {
          postBitmap(pos, i, bitmap, item);
        } else {
          bindBitmap(pos, view, i, bitmap, item);
        }
        continue;
      }

      // With no view, loading always happens. With a view, it is skipped only during a fling.
      if ((getScrollState() != AbsListView.OnScrollListener.SCROLL_STATE_FLING) || (view == null)) {
        // load Bitmap
        Bitmap bitmap1 = loadBitmap(view, position, i, item);
        // A null result is stored too; getBitmap still reports a miss for it, so the next pass
        // retries.
        bitmapCache.putBitmap(Integer.valueOf(key), bitmap1);
        if (view != null) {
          bindBitmap(pos, view, i, bitmap1, item);
        } else {
          if (bitmap1 != null) {
            postBitmap(pos, i, bitmap1, item);
          }
        }
      } else {
        // During a fling the cell is bound with no bitmap, leaving it for a later load.
        bindBitmap(pos, view, i, null, item);
      }

    }
  }

  /**
   * Cancels the previous task first so only the newest visible-rows task keeps running.
   */
  @Override
  public void startLoading(AbsListView view) {
    cancelLoadTask();
    loadTask = new VisibleRowsLoadTask(this, view).execute(new Void[0]);
  }

  @Override
  public void onLoaded(LoadResult result) {
    // The what value 1 must match the case in handleMessage and the removeMessages(1) calls.
    Message msg = handler.obtainMessage();
    msg.obj = result;
    msg.what = 1;
    msg.sendToTarget();
  }

  @Override
  public void notifyDataSetChanged() {
    // Pending loads and queued results are dropped before the recount, so results for old data are
    // not bound to new rows.
    cancelLoadTask();
    cancelLoader();
    handler.removeMessages(1);
    updateCount();
    super.notifyDataSetChanged();
  }

  public void setItems(List list) {
    replaceItems(list, true);
  }

  /**
   * Adds into the current list object in place, which may be a caller's list passed to setItems; a
   * null list is ignored.
   */
  public void appendItems(List list) {
    if (list == null) {
      return;
    }
    if (items != null) {
      items.addAll(list);
    } else {
      items = list;
    }
    updateCount();
  }

  /**
   * Also recycles every cached bitmap, but the cache and loader stay usable afterwards.
   */
  public synchronized void clear(boolean clearList) {
    replaceItems(null, clearList);
    cancelLoadTask();
    cancelLoader();
    handler.removeMessages(1);
    if (bitmapCache != null) {
      bitmapCache.clear();
    }
  }

  public synchronized void release(boolean clearList) {
    // Set first so getView, loadItems and handleMessage return early from now on. With the cache
    // set to null and the loader quit, the adapter cannot be reused.
    released = true;
    clear(clearList);
    bitmapCache = null;
    if (loader != null) {
      loader.quit();
    }
  }

  public void showError(String message) {
    ToastUtils.show(activity, message);
  }

  public void showEmpty() {
    ToastUtils.show(activity, "暂无数据");
  }

  public List getItems() {
    return items;
  }

  protected int getScrollState() {
    return scrollState;
  }

  /**
   * The row is looked up when the runnable runs on the list's thread; if no row with that id is
   * attached by then, nothing is bound.
   */
  protected void postBitmap(final int position, final int column, final Bitmap bitmap,
      final Object item) {
    listView.post(new Runnable() {
      @Override
      public void run() {
        View view = listView.findViewById(position);
        if (view != null) {
          bindBitmap(position, view, column, bitmap, item);
        }
      }
    });
  }

  /**
   * Requires items to be non-null; loadItems checks that before calling.
   */
  protected Object itemAt(int position) {
    return position > items.size() - 1 ? null : items.get(position);
  }

  /**
   * Runs from the constructor, so getLoaderName is called on the subclass before the subclass's
   * own fields are initialized.
   */
  protected void initCache(int cacheSize) {
    bitmapCache = new BitmapCache(this, cacheSize);
    startLoader();
  }

  public void cancelLoader() {
    if (loader != null) {
      loader.cancelPending();
    }
  }

  protected void startLoader() {
    loader = new ImageLoaderThread(this.activity);
    loader.setListener(this);
    loader.setLoaderName(this.getLoaderName());
    loader.start();
  }

}
