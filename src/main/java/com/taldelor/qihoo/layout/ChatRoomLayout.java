/*
 * Builds a chat panel: a 70dp column of six tabs on the right, and to its left six pages stacked
 * in one cover layout under a shared search-result bar. selectTab does the switching: it stops
 * audio, clears searches and keyboards, shows the page at the given index, hides the rest, and
 * calls refresh or onHide only on pages whose tab changes state. Registered as the session's
 * callback, the layout toggles a Loading overlay on session results and hands saved messages and
 * refresh requests to runnables. In landscape, onMeasure imposes the size set through setWidth and
 * setHeight.
 */
package com.taldelor.qihoo.layout;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.taldelor.api360.utils.DensityUtils;
import com.taldelor.qihoo.ChatSdk;
import com.taldelor.qihoo.ChatStyle;
import com.taldelor.qihoo.ResourceLoader;
import com.taldelor.qihoo.chatroom.AudioPlayer;
import com.taldelor.qihoo.chatroom.ChatRoomManager;
import com.taldelor.qihoo.chatroom.VoiceCallback;
import com.taldelor.qihoo.model.ChatMessage;
import com.taldelor.qihoo.model.Room;
import com.taldelor.qihoo.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Passed to the session as its VoiceCallback in the constructor and detached again in release, so
 * the session can reach the overridden callbacks below between those two calls.
 */
public class ChatRoomLayout extends RelativeLayout implements ChatStyle, VoiceCallback {

	
	/**
	 * Index of the chosen tab, 0 to 5, matching the tab tags and the pages array. Being static, it
	 * outlives this view: the constructor reopens it, updateTabCounts compares against it, and
	 * onResult resets it to 0.
	 */
	public static int selectedTab = 0;
	public static boolean loaded = false;
	/**
	 * Static slot that History sets to the ChatRoom it opens and clears to null when it returns to
	 * its list.
	 */
	public static Object currentRoom;
	/**
	 * Exact width and height used only by onMeasure in landscape; they stay 0 until setWidth and
	 * setHeight are called.
	 */
	private int width;// 宽度
	private int height;// 高度
	private ResourceLoader resourceLoader;
	/**
	 * One search-result bar shared by World, Setting and History; it is hidden at construction and
	 * again at the end of every selectTab.
	 */
	TempTitle searchResult;
	private com.taldelor.qihoo.popup.ChatRoomPopup container;
	/**
	 * Title bars scanned by resetTitles, activateFocusedTitle and hasFocusedTitle; getTitles hands
	 * out this same list, so entries added through it are seen by those scans.
	 */
	private List<Title> titles;
	/**
	 * Chat panels scanned for a focused input; getChats returns this same list.
	 */
	private List<Chat> chats;
	/**
	 * Most recent search task; search and resetTitles cancel it first, so only the latest one is
	 * kept here.
	 */
	private InfoQueryTask searchTask;
	private Loading loading;
	ChatRoomManager session;
	com.taldelor.qihoo.chatroom.RecordManager helper;

	private RelativeLayout rightContent;
	private Tab worldTab;
	Tab privateTab;
	private Tab officeTab;
	private Tab historyTab;
	private Tab myRoomTab;
	private Tab settingTab;
	/**
	 * Tabs in index order, so tabs[i] belongs to pages[i]; updateTabCounts indexes it directly.
	 */
	private Tab[] tabs;

	// 视图
	private Setting settingPanel;
	private History historyPanel;
	private MyRoom myRoomPanel;
	private Private privatePanel;
	private Office officePanel;
	/**
	 * Pages by tab index: 0 world, 1 private, 2 office, 3 history, 4 my room, 5 setting. Every
	 * entry must implement PageLifecycle, since selectTab and onResult cast to it.
	 */
	ViewGroup[] pages;
	/**
	 * The current emoticon overlay, or null before showFace first runs.
	 */
	private Face face;

	public ChatRoomLayout(Context context, ChatRoomManager session, com.taldelor.qihoo.popup.ChatRoomPopup container) {
		super(context);

		resourceLoader = new ResourceLoader();
		titles = new ArrayList<Title>();
		chats = new ArrayList<Chat>();

		helper = new com.taldelor.qihoo.chatroom.RecordManager();
		pages = new ViewGroup[6];

		this.session = session;
		this.container = container;

		// Created before any panel because World, Setting and History receive it, and History also
		// reads it back through getSearchTitle in its own constructor.
		searchResult = new TempTitle(getContext(), this, this.session, this);
		searchResult.hide();

		// 右边分页区
		rightContent = new RelativeLayout(getContext());
		// An id is required because baseContent and dynamicContent are laid out LEFT_OF this
		// column.
		rightContent.setId(ViewUtils.generateId());
		LayoutParams rightContentLayoutParams = new RelativeLayout.LayoutParams(DensityUtils.dpToPx(70),
				ViewGroup.LayoutParams.MATCH_PARENT);
		rightContentLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		rightContentLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		addView(rightContent, rightContentLayoutParams);

		NinePatchDrawable bg = (NinePatchDrawable) resourceLoader.getDrawable(getContext(), "bg_float_tab.9.png");
		ViewUtils.setBackground(getContext(), rightContent, bg);
		Rect padding = new Rect();
		// Copies the nine-patch's content padding so the tabs sit inside the drawn frame rather
		// than over its border.
		bg.getPadding(padding);
		rightContent.setPadding(padding.left, padding.top, padding.right, padding.bottom);

		// 左边内容区
		RelativeLayout baseContent = new RelativeLayout(getContext());
		baseContent.setId(ViewUtils.generateId());
		LayoutParams baseContentLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		baseContentLayoutParams.addRule(RelativeLayout.LEFT_OF, rightContent.getId());
		addView(baseContent, baseContentLayoutParams);

		bg = (NinePatchDrawable) resourceLoader.getDrawable(getContext(), "bg_float_content.9.png");
		ViewUtils.setBackground(getContext(), baseContent, bg);
		padding = new Rect();
		bg.getPadding(padding);
		baseContent.setPadding(padding.left, padding.top, padding.right, padding.bottom);

		// Same bounds as baseContent but added later, so it draws above the pages and carries the
		// search-result bar over whichever page is visible.
		RelativeLayout dynamicContent = new RelativeLayout(getContext());
		dynamicContent.setId(ViewUtils.generateId());
		LayoutParams dynamicContentLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		dynamicContentLayoutParams.addRule(RelativeLayout.LEFT_OF, rightContent.getId());
		addView(dynamicContent, dynamicContentLayoutParams);

		// All six pages are added to this one container at full size; selectTab keeps only one of
		// them visible.
		RelativeLayout cover = new RelativeLayout(getContext());
		baseContent.addView(cover, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));

		RelativeLayout coverTitle = new RelativeLayout(getContext());
		dynamicContent.addView(coverTitle, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		coverTitle.addView(searchResult, LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		// 菜单列表
		LinearLayout menus = new LinearLayout(getContext());
		menus.setOrientation(LinearLayout.VERTICAL);
		LayoutParams menusParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		rightContent.addView(menus, menusParams);
		menus.setGravity(Gravity.CENTER_HORIZONTAL);
		menus.setPadding(0, DensityUtils.dpToPx(5), 0, DensityUtils.dpToPx(5));

		// Every tab shares these params with weight 1, so the six tabs split the column height
		// evenly.
		LinearLayout.LayoutParams tabParams = new LinearLayout.LayoutParams(DensityUtils.dpToPx(70),
				ViewGroup.LayoutParams.MATCH_PARENT, 1);
		worldTab = new Tab(getContext());
		// The tag repeats the tab's index into tabs and pages.
		worldTab.setTag(0);
		worldTab.setText("世界频道");
		styleTab(worldTab);
		menus.addView(worldTab, tabParams);

		privateTab = new Tab(getContext());
		privateTab.setTag(1);
		privateTab.setText("私聊频道");
		styleTab(privateTab);
		menus.addView(privateTab, tabParams);

		officeTab = new Tab(getContext());
		officeTab.setTag(2);
		officeTab.setText("官方频道");
		styleTab(officeTab);
		menus.addView(officeTab, tabParams);

		historyTab = new Tab(getContext());
		historyTab.setTag(3);
		historyTab.setText("历史频道");
		styleTab(historyTab);
		menus.addView(historyTab, tabParams);

		// No text here; selectTab sets one of two labels depending on whether the current room has
		// a row id.
		myRoomTab = new Tab(getContext());
		myRoomTab.setTag(4);
		styleTab(myRoomTab);
		menus.addView(myRoomTab, tabParams);

		settingTab = new Tab(getContext());
		settingTab.setTag(5);
		settingTab.setText("设置");
		styleTab(settingTab);
		menus.addView(settingTab, tabParams);

		tabs = new Tab[] { worldTab, privateTab, officeTab, historyTab, myRoomTab, settingTab, };

		// Pages are added to cover in a different order from their indices; pages[] is filled
		// explicitly, so the index, not the add order, decides which tab shows which page.
		settingPanel = new Setting(getContext(), searchResult, this.session, this);
		pages[5] = settingPanel;
		settingPanel.setOrientation(LinearLayout.VERTICAL);
		cover.addView(settingPanel, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

		World worldPanel = new World(getContext(), searchResult, this.session, this);
		pages[0] = worldPanel;
		worldPanel.setOrientation(LinearLayout.VERTICAL);
		cover.addView(worldPanel, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

		historyPanel = new History(getContext(), this.session, this);
		pages[3] = historyPanel;
		historyPanel.setOrientation(LinearLayout.VERTICAL);
		cover.addView(historyPanel, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

		// History must be built before the shared bar can be linked to it; MyRoom is linked the
		// same way below.
		searchResult.setHistory(historyPanel);

		myRoomPanel = new MyRoom(getContext(), this.session, this);
		pages[4] = myRoomPanel;
		myRoomPanel.setOrientation(LinearLayout.VERTICAL);
		cover.addView(myRoomPanel, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

		searchResult.setMyRoom(myRoomPanel);

		privatePanel = new Private(getContext(), this, this.session);
		pages[1] = privatePanel;
		privatePanel.setOrientation(LinearLayout.VERTICAL);
		cover.addView(privatePanel, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

		officePanel = new Office(getContext(), this, this.session);
		pages[2] = officePanel;
		officePanel.setOrientation(LinearLayout.VERTICAL);
		cover.addView(officePanel, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

		privatePanel.setPrivateTab(privateTab);

		worldTab.setOnClickListener(new ChatRoomTabClickListener(this));
		privateTab.setOnClickListener(new ChatRoomMenuClickListener(this));
		officeTab.setOnClickListener(new ChatRoomFilterClickListener(this));
		historyTab.setOnClickListener(new ChatRoomSortClickListener(this));
		myRoomTab.setOnClickListener(new ChatRoomViewClickListener(this));
		settingTab.setOnClickListener(new ChatRoomOptionClickListener(this));

		// Applies the saved tab at once so only that page is visible even while loading. When the
		// session is already ready, hideLoading runs and selectTab is called a second time, and
		// its refresh guard then depends on the tab's selected-text state left by the first call.
		selectTab(Integer.valueOf(selectedTab));

		if (this.session.isReady()) {
			hideLoading();
			selectTab(Integer.valueOf(selectedTab));
		} else {
			// Not ready yet: the overlay stays until onResult sees a ready session.
			showLoading();
		}

		// Registered after every panel exists, because the callbacks reach historyPanel and the
		// pages array.
		session.setCallback(this);

		// This 5dp padding on each side is part of the 80dp and 10dp subtracted in onMeasure.
		setPadding(DensityUtils.dpToPx(5), DensityUtils.dpToPx(5), DensityUtils.dpToPx(5), DensityUtils.dpToPx(5));
	}

	private void styleTab(Tab tab) {
		ViewUtils.setBackground(getContext(), tab, null);
		tab.setGravity(Gravity.CENTER);
		tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
	}

	/**
	 * Consumes every touch that reaches the layout itself, so taps on empty areas do not fall
	 * through to whatever lies beneath.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}

	/**
	 * Stops and clears audio, then detaches this layout from the session; pairs with
	 * setCallback(this) in the constructor.
	 */
	public void release() {
		AudioPlayer.getInstance().clearQueue();
		AudioPlayer.getInstance().stop();
		session.setCallback((VoiceCallback) null);
	}

	/**
	 * 表情
	 */
	public void showFace(EditText textView) {
		// Replaces any earlier overlay so only one Face exists; added after all other children, it
		// covers the whole layout, and touching outside its grid calls hideFace.
		if (face != null) {
			removeView(face);
		}
		face = new Face(getContext(), this, textView);
		face.setId(ViewUtils.generateId());
		addView(face, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		face.show();
	}

	/**
	 * Forwards the saved message and its position to the worker thread in a ChatRoomLoadRunnable;
	 * no view work happens in this method.
	 */
	@Override
	public void onSaved(ChatMessage message, int position) {
		ChatSdk.getInstance().postToWorker(new ChatRoomLoadRunnable(this, position, message));
	}

	/**
	 * Passes the id to History, which acts only when it matches the room open there.
	 */
	@Override
	public void onDuration(Long roomId) {
		historyPanel.onRoomGone(roomId);
	}

	/**
	 * 查询聊天室
	 */
	public void search(String input) {
		// Cancels any running query first so that searchTask refers only to the latest one.
		if (searchTask != null) {
			searchTask.cancel(true);
		}
		searchTask = new InfoQueryTask(this);
		searchTask.execute(input);
	}

	/**
	 * Ignores its arguments and decides only on session.isReady(). When ready it drops the
	 * overlay, calls onShow on every page from index 5 down to 0, and forces tab 0 both in
	 * selectedTab and on screen; otherwise it shows the overlay again.
	 */
	@Override
	public void onResult(boolean result, String message, Room defaultRoom, Room set) {

		if (session.isReady()) {
			hideLoading();
			for (int i = pages.length - 1; i >= 0; i--) {
				((PageLifecycle) pages[i]).onShow();
			}
			selectedTab = 0;
			selectTab(Integer.valueOf(0));
		} else {
			showLoading();
		}
	}

	/**
	 * Removes any existing overlay first so at most one Loading is attached; adding it last puts
	 * it above all other children, where it swallows touches.
	 */
	public void showLoading() {
		if (loading != null) {
			removeView(loading);
		}
		loading = new Loading(getContext());
		addView(loading, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	/**
	 * Posts a ChatRoomCountRunnable on every call, even when no overlay was showing.
	 */
	public void hideLoading() {
		if (loading != null) {
			removeView(loading);
			loading = null;
		}
		ChatSdk.getInstance().postToWorker(new ChatRoomCountRunnable(this));
	}

	/**
	 * 选择tab
	 */
	public void selectTab(Integer index) {
		// Audio is stopped and searches and keyboard focus are cleared before any page changes.
		// Example: selectTab(2) gives officeTab its selected icon, makes pages[2] visible and
		// refreshes it only if the tab was not already selected; every other page gets its normal
		// icon, is set GONE and gets onHide only if its tab had been selected. An index outside 0
		// to 5 hides all six pages.
		AudioPlayer.getInstance().clearQueue();
		AudioPlayer.getInstance().stop();
		resetTitles();
		activateFocusedChat();
		activateFocusedTitle();
		for (int i = 0; i < pages.length; i++) {
			// index is an Integer and equals(i) autoboxes i, so this compares by value.
			if (index.equals(i)) {
				if (i == 0) {
					worldTab.setIcon(resourceLoader.getDrawable(getContext(), "tab_world_selected.png"));
					pages[i].setVisibility(View.VISIBLE);
					if (!worldTab.getTextSelected()) {
						worldTab.setTextSelect(true);
						((PageLifecycle) pages[i]).refresh();
					}
				} else if (i == 1) {
					privateTab.setIcon(resourceLoader.getDrawable(getContext(), "tab_private_selected.png"));
					pages[i].setVisibility(View.VISIBLE);
					if (!privateTab.getTextSelected()) {
						privateTab.setTextSelect(true);
						((PageLifecycle) pages[i]).refresh();
					}
				} else if (i == 2) {
					officeTab.setIcon(resourceLoader.getDrawable(getContext(), "tab_office_selected.png"));
					pages[i].setVisibility(View.VISIBLE);
					if (!officeTab.getTextSelected()) {
						officeTab.setTextSelect(true);
						((PageLifecycle) pages[i]).refresh();
					}
				} else if (i == 3) {
					historyTab.setIcon(resourceLoader.getDrawable(getContext(), "tab_history_selected.png"));
					pages[i].setVisibility(View.VISIBLE);
					if (!historyTab.getTextSelected()) {
						historyTab.setTextSelect(true);
						((PageLifecycle) pages[i]).refresh();
					}
				} else if (i == 4) {
					// Tab 4 has two looks: create when a current room exists whose row id is null,
					// my room otherwise; the deselected branch repeats the same test so icon and
					// label stay consistent with the session.
					PageLifecycle pageLifecycle = (PageLifecycle) pages[i];
					if (session.getCurrentRoom() != null && session.getCurrentRoom().getRowId() == null) {
						myRoomTab.setIcon(resourceLoader.getDrawable(getContext(), "tab_create_selected.png"));
						((View) pageLifecycle).setVisibility(View.VISIBLE);
						myRoomTab.setText("创建频道");
						if (!myRoomTab.getTextSelected()) {
							myRoomTab.setTextSelect(true);
							pageLifecycle.refresh();
						}
					} else {
						myRoomTab.setIcon(resourceLoader.getDrawable(getContext(), "tab_myroom_selected.png"));
						((View) pageLifecycle).setVisibility(View.VISIBLE);
						myRoomTab.setText("我的频道");
						if (!myRoomTab.getTextSelected()) {
							myRoomTab.setTextSelect(true);
							pageLifecycle.refresh();
						}
					}
				} else if (i == 5) {
					settingTab.setIcon(resourceLoader.getDrawable(getContext(), "tab_setting_selected.png"));
					pages[i].setVisibility(View.VISIBLE);
					if (!settingTab.getTextSelected()) {
						settingTab.setTextSelect(true);
						((PageLifecycle) pages[i]).refresh();
					}
				}
			} else {
				if (i == 0) {
					worldTab.setIcon(resourceLoader.getDrawable(getContext(), "tab_world_normal.png"));
					pages[i].setVisibility(View.GONE);
					if (worldTab.getTextSelected()) {
						worldTab.setTextSelect(false);
						((PageLifecycle) pages[i]).onHide();
					}
				} else if (i == 1) {
					privateTab.setIcon(resourceLoader.getDrawable(getContext(), "tab_private_normal.png"));
					pages[i].setVisibility(View.GONE);
					if (privateTab.getTextSelected()) {
						privateTab.setTextSelect(false);
						((PageLifecycle) pages[i]).onHide();
					}
				} else if (i == 2) {
					officeTab.setIcon(resourceLoader.getDrawable(getContext(), "tab_office_normal.png"));
					pages[i].setVisibility(View.GONE);
					if (officeTab.getTextSelected()) {
						officeTab.setTextSelect(false);
						((PageLifecycle) pages[i]).onHide();
					}
				} else if (i == 3) {
					historyTab.setIcon(resourceLoader.getDrawable(getContext(), "tab_history_normal.png"));
					pages[i].setVisibility(View.GONE);
					if (historyTab.getTextSelected()) {
						historyTab.setTextSelect(false);
						((PageLifecycle) pages[i]).onHide();
					}
				} else if (i == 4) {
					PageLifecycle pageLifecycle = (PageLifecycle) pages[i];
					if (session.getCurrentRoom() != null && session.getCurrentRoom().getRowId() == null) {
						myRoomTab.setIcon(resourceLoader.getDrawable(getContext(), "tab_create_normal.png"));
						((View) pageLifecycle).setVisibility(View.GONE);
						if (myRoomTab.getTextSelected()) {
							myRoomTab.setTextSelect(false);
							pageLifecycle.onHide();
						}
						myRoomTab.setText("创建频道");
					} else {
						myRoomTab.setIcon(resourceLoader.getDrawable(getContext(), "tab_myroom_normal.png"));
						((View) pageLifecycle).setVisibility(View.GONE);
						if (myRoomTab.getTextSelected()) {
							myRoomTab.setTextSelect(false);
							pageLifecycle.onHide();
						}
						myRoomTab.setText("我的频道");
					}
				} else if (i == 5) {
					settingTab.setIcon(resourceLoader.getDrawable(getContext(), "tab_setting_normal.png"));
					pages[i].setVisibility(View.GONE);
					if (settingTab.getTextSelected()) {
						settingTab.setTextSelect(false);
						((PageLifecycle) pages[i]).onHide();
					}
				}
			}
		}
		// Hidden last so the bar is closed whichever tab was chosen; the badges are then
		// recomputed against selectedTab.
		searchResult.hide();
		updateTabCounts();
	}

	/**
	 * 聊天室铭牌
	 * 
	 */
	public void updateTabCounts() {
		// Uses the joined room's member count as an index into tabs, so that value must lie in 0
		// to 5. History.openRoom stores 3, so such a room marks historyTab: muted with selectedTab
		// 3 gives a count of 0 and unmutes; muted with another tab selected gives 1 and stays
		// muted; unmuted gives 0. With no joined room, every tab except privateTab is reset to 0
		// and the session unmuted.
		if (session != null) {
			if (session.isMuted() && session.getJoinedRoom() != null
					&& session.getJoinedRoom().getMemberCount().equals(selectedTab)) {
				tabs[session.getJoinedRoom().getMemberCount()].setCount(0);
				session.setMuted(false);
			} else if (session.getJoinedRoom() != null && session.isMuted()) {
				tabs[session.getJoinedRoom().getMemberCount()].setCount(1);
				session.setMuted(true);
			} else if (session.getJoinedRoom() != null && !session.isMuted()) {
				tabs[session.getJoinedRoom().getMemberCount()].setCount(0);
				session.setMuted(false);
			} else {
				for (Tab tab : tabs) {
					if (tab != privateTab) {
						session.setMuted(false);
						tab.setCount(0);
					}
				}
			}
		}
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public List<Title> getTitles() {
		return titles;
	}

	/**
	 * Cancels the pending search, then hides temporary title bars and clears the search of
	 * ordinary ones.
	 */
	public void resetTitles() {
		if (searchTask != null) {
			searchTask.cancel(true);
		}

		for (Title titleBar : titles) {
			if (titleBar instanceof TempTitle) {
				((TempTitle) titleBar).hide();
			} else {
				titleBar.clearSearch();
			}
		}
	}

	/**
	 * The face field keeps pointing at the removed view; showFace removes it again before creating
	 * a new one.
	 */
	public void hideFace() {
		if (face != null) {
			face.hide();
			removeView(face);
		}
	}

	/**
	 * Hides the keyboard for the first title whose search input has focus; at most one view holds
	 * focus, so the loop stops there.
	 */
	public void activateFocusedTitle() {
		for (Title title : titles) {
			if (title.getSearchInput().isFocused()) {
				title.hideKeyboard();
				break;
			}
		}
	}

	public void activateFocusedChat() {
		for (Chat chat : chats) {
			if (chat.getInputEdit().isFocused()) {
				chat.hideKeyboard();
				break;
			}
		}
	}

	/**
	 * Portrait defers to RelativeLayout. Landscape forces the stored width and height, then
	 * re-measures each child except the tab column: 80dp is the 70dp column plus 5dp padding on
	 * each side, and 10dp is the top and bottom padding. With a stored width of 800px at density
	 * 2, a child gets 800 - 160 = 640px.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (!container.isLandscape()) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else {
			int width = MeasureSpec.makeMeasureSpec(this.width, MeasureSpec.EXACTLY);
			int height = MeasureSpec.makeMeasureSpec(this.height, MeasureSpec.EXACTLY);

			super.onMeasure(width, height);
			setMeasuredDimension(this.width, this.height);

			for (int i = 0; i < getChildCount(); i++) {
				View childView = getChildAt(i);
				if (childView != rightContent) {
					int w = MeasureSpec.getSize(widthMeasureSpec) - DensityUtils.dpToPx(80);
					int wm = MeasureSpec.getMode(widthMeasureSpec);
					int h = MeasureSpec.getSize(heightMeasureSpec) - DensityUtils.dpToPx(10);
					int hm = MeasureSpec.getMode(heightMeasureSpec);
					// While a title search input is focused, children keep the stored size
					// exactly; otherwise they take the incoming spec size and mode minus the same
					// margins.
					if (hasFocusedTitle()) {
						childView.measure(MeasureSpec.makeMeasureSpec(this.width - DensityUtils.dpToPx(80), MeasureSpec.EXACTLY),
								MeasureSpec.makeMeasureSpec(this.height - DensityUtils.dpToPx(10), MeasureSpec.EXACTLY));
					} else {
						childView.measure(MeasureSpec.makeMeasureSpec(w, wm), MeasureSpec.makeMeasureSpec(h, hm));
					}
				}
			}
		}
	}

	/**
	 * True if any title's search input has focus; onMeasure uses it to pick the child measure
	 * specs.
	 */
	public boolean hasFocusedTitle() {
		for (Title title : titles) {
			if (title.getSearchInput().isFocused()) {
				return true;
			}
		}

		return false;
	}

	public boolean hasFocusedChat() {
		for (Chat chat : chats) {
			if (chat.getInputEdit().isFocused()) {
				return true;
			}
		}
		return false;
	}

	public List<Chat> getChats() {
		return chats;
	}

	public ChatSdk getConfig() {
		return ChatSdk.getInstance();
	}

	public com.taldelor.qihoo.popup.ChatRoomPopup getContainer() {
		return container;
	}

	public void setContainer(com.taldelor.qihoo.popup.ChatRoomPopup container) {
		this.container = container;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	/**
	 * Only swaps the field; the column added in the constructor stays in the tree, and onMeasure
	 * compares children against this field to skip the column.
	 */
	public void setRightContent(RelativeLayout rightContent) {
		this.rightContent = rightContent;
	}

	/**
	 * Only swaps the field; the panels built in the constructor keep the bar they were given.
	 */
	public void setSearchResult(TempTitle searchResult) {
		this.searchResult = searchResult;
	}

	public void setTitles(List<Title> titles) {
		this.titles = titles;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public RelativeLayout getRightContent() {
		return this.rightContent;
	}

	public TempTitle getSearchTitle() {
		return this.searchResult;
	}

	public MyRoom getMyRoomPanel() {
		return this.myRoomPanel;
	}

	public History getHistoryPanel() {
		return this.historyPanel;
	}

	public Private getPrivatePanel() {
		return this.privatePanel;
	}

	public Office getOfficePanel() {
		return this.officePanel;
	}

	public void refreshPrivatePanel() {
		this.privatePanel.refreshChat();
	}

	/**
	 * Defers the refresh to the main thread through a ChildRefreshRunnable.
	 */
	@Override
	public void onRefresh() {
		ChatSdk.getInstance().runOnMain(new ChildRefreshRunnable(this));
	}
}
