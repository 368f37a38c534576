/*
 * Pays an order with a prepaid game card: the user picks a card brand in a spinner and a face
 * value in a grid, then types the card number and password. Three parallel collections share the
 * brand index: cardNames for the spinner, cardValueLists for the grid and cardTypeIds for the
 * request, so they must keep the same order and length (nine each). createContentView must run
 * before selectCardType or a pay click, because it builds those collections and reads the order
 * from the intent. On pay, the parameters are sorted, signed with the app key and posted to the
 * card endpoint.
 */
package com.zenvono.pay.activity;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.crypto.SignUtils;
import com.zenvono.pay.entity.CPInfo;
import com.zenvono.pay.entity.OrderInfo;
import com.zenvono.pay.entity.UserInfo;
import com.zenvono.pay.net.HttpRequest;
import com.zenvono.pay.net.RequestParams;
import com.zenvono.pay.util.ResourceUtil;
import com.zenvono.pay.view.ClearEditText;
import com.zenvono.pay.view.MyGridView;
import com.zenvono.pay.view.SeePWDEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 游戏点卡支付
 */
public class AFPayByGameCard extends BaseActivity {

	private String[] cardNames;
	private MyGridView valueGrid;
	Spinner typeSpinner;
	private int[] denominationsA;
	private int[] denominationsB;
	private int[] denominationsC;
	private int[] denominationsD;
	private int[] denominationsE;
	private int[] denominationsF;
	private int[] denominationsG;
	private int[] denominationsH;
	private int[] denominationsI;
	CardValueAdapter valueAdapter;
	/**
	 * Card type IDs sent to the server, aligned by index with cardNames and cardValueLists.
	 */
	int[] cardTypeIds;
	/** 点卡类型 */
	private int selectedCardType;
	/** 点卡面值 */
	int parValue;
	/**
	 * Index into the current brand's value array. It is reset to 0 whenever the brand changes, so
	 * it never points past the end of a shorter array.
	 */
	private int selectedPos = 0;
	/**
	 * Grid position that was highlighted before the latest click; used only to clear that
	 * highlight.
	 */
	int previousPos;
	/**
	 * Spinner index of the current brand; the pay click combines it with selectedPos to look up
	 * the face value.
	 */
	private int selectedType;
	Button payButton;
	ProgressDialog progressDialog;
	ClearEditText cardNumEdit;
	SeePWDEditText cardPwdEdit;
	OrderInfo orderInfo;
	CPInfo cpInfo;
	UserInfo userInfo;
	// 游戏点卡接口地址
	final String cardPath = "heepay/card";

	/**
	 * SDK app and user info are read once, when the activity object is constructed.
	 */
	public AFPayByGameCard() {
		cpInfo = ZenvoNoPaySDK.getCPInfo();
		userInfo = ZenvoNoPaySDK.getUserInfo();
	}

	/**
	 * 点击了某个类型点卡，使用对应的面值做数据源<br>
	 * 动态更新选择面值的GridView中的内容
	 * 
	 * @param index
	 */
	public final void selectCardType(int index) {
		// Example: index 2 picks {15, 30, 50} and cardTypeIds[2] = 42, and the grid then shows
		// three items with the first one highlighted.
		final int[] values = (int[]) cardValueLists.get(index);
		// 清除选择的面值
		selectedPos = 0;
		selectedType = index;
		selectedCardType = cardTypeIds[index];
		valueAdapter = new CardValueAdapter(values);
		valueGrid.setAdapter(valueAdapter);
		// 清除已经输入的数据
		cardNumEdit.setText("");
		cardPwdEdit.setText("");
	}

	@Override
	protected final void onViewClicked(View view) {
		if (view == payButton) {
			// The face value comes from the brand and the slot: brand 1 with selectedPos 4 gives
			// denominationsB[4] = 9.
			parValue = cardValueLists.get(selectedType)[selectedPos];
			final String cardNum = cardNumEdit.getText().toString().trim();
			final String cardPwd = cardPwdEdit.getText().toString().trim();
			if (cardNum.equals("") || cardPwd.equals("")) {
				showToast("卡号和密码不能为空");
				return;
			}
			final Map<String, String> params = new HashMap<String, String>();
			params.put("vid", cpInfo.getAppId());
			params.put("sn", orderInfo.getGenerateOrderId());
			params.put("cardType", String.valueOf(selectedCardType));
			params.put("cardSN", cardNum);
			params.put("cardPwd", cardPwd);
			params.put("parValue", String.valueOf(parValue));
			// 对参数进行排序
			TreeMap<String, String> t = new TreeMap<String, String>(params);
			final StringBuffer sb = new StringBuffer();
			for (String item : t.keySet()) {
				sb.append(item + "=" + t.get(item) + "&");
			}
			// Drops the trailing '&'; the map always holds six entries at this point, so the
			// buffer is never empty.
			sb.deleteCharAt(sb.length() - 1);
			// sign and ucid are added after the text is built, so neither is part of the signed
			// content.
			params.put("sign", SignUtils.sign(sb.toString(),
					cpInfo.getAppKey()));
			params.put("ucid", userInfo.getUcid());
			final HttpRequest httpRequest = new HttpRequest();
			httpRequest.sendRequest(
					this,
					RequestParams.buildUrl(cardPath),
					new PayByGameCardCallback(this),
					params);
		}
	}

	@Override
	public final String getPageTitle() {
		return "返回";
	}

	@Override
	public final View createContentView() {
		orderInfo = getIntent().getParcelableExtra("orderInfo");
		final View view = inflateLayout("anfan_pay_game_card");
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("加载中...");

		// This brand order defines the index that every other table here follows.
		cardNames = new String[] { "骏网一卡通", "盛大一卡通", "网易一卡通", "征途一卡通",
				"搜狐一卡通", "完美一卡通", "久游一卡通", "QQ币充值卡", "光宇一卡通" };
		payButton = (Button) findViewByName(view, "anfan_recharge_dianka_btn");
		payButton.setOnClickListener(this);
		cardNumEdit = (ClearEditText) findViewByName(view,
				"anfan_recharge_dianka_num");
		cardPwdEdit = (SeePWDEditText) findViewByName(view,
				"anfan_recharge_dianka_pass");
		typeSpinner = (Spinner) findViewByName(view,
				"anfan_recharge_dianka_spinner");
		final CardSpinnerAdapter adapter = new CardSpinnerAdapter(this, this,
				ResourceUtil.getLayoutId(this, "anfan_pay_spinner_view"),
				cardNames);
		typeSpinner.setAdapter(adapter);
		typeSpinner.setSelection(0, true);
		typeSpinner.setOnItemSelectedListener(new PayByGameCardSpinnerListener(
				this));

		valueGrid = (MyGridView) findViewByName(view,
				"anfan_recharge_dianka__gv");

		denominationsA = new int[]{ 1, 5, 6, 10, 15, 20, 30, 50, 100, 200, 300, 500, 1000 };
		denominationsB = new int[]{ 1, 2, 3, 5, 9, 10, 15, 25, 30, 35, 45, 50,
				100, 300, 350, 1000 };
		denominationsC = new int[]{ 15, 30, 50 };
		denominationsD = new int[]{ 10, 15, 20, 25, 30, 50, 60, 100,
				300, 500, 1000 };
		denominationsF = new int[]{ 5, 10, 15, 30, 40, 100 };
		// E and F are assigned out of order, but the list below adds them A to I, so index 4 is
		// {15, 30, 50, 100} and index 5 is {5, 10, 15, 30, 40, 100}.
		denominationsE = new int[]{ 15, 30, 50, 100 };
		denominationsG = new int[]{ 5, 10, 20, 25, 30, 50, 100 };
		denominationsH = new int[]{ 5, 10, 15, 30, 60, 100, 200 };
		denominationsI = new int[]{ 10, 20, 30, 50, 100 };

		cardValueLists = new ArrayList<int[]>();
		cardValueLists.add(denominationsA);
		cardValueLists.add(denominationsB);
		cardValueLists.add(denominationsC);
		cardValueLists.add(denominationsD);
		cardValueLists.add(denominationsE);
		cardValueLists.add(denominationsF);
		cardValueLists.add(denominationsG);
		cardValueLists.add(denominationsH);
		cardValueLists.add(denominationsI);

		cardTypeIds = new int[] { 10, 41, 42, 43, 44, 46, 47, 57, 58 };
		// The defaults match index 0, so paying without touching the spinner uses the first brand
		// and its first value.
		selectedCardType = cardTypeIds[0];
		final int[] values = cardValueLists.get(0);
		valueAdapter = new CardValueAdapter(values);
		valueGrid.setAdapter(valueAdapter);
		// 添加GridView的条目选中监听器
		valueGrid.setOnItemClickListener(new CardValueItemClickListener());
		// A transparent selector leaves the highlight entirely to each item ImageView's selected
		// state.
		valueGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		return view;
	}

	/**
	 * Value arrays in brand order; filled in createContentView and read by both selectCardType and
	 * the pay click.
	 */
	List<int[]> cardValueLists;

	private final class CardValueAdapter extends BaseAdapter {

		int[] values;

		public CardValueAdapter(int[] values) {
			this.values = values;
		}

		@Override
		public int getCount() {
			return values.length;
		}

		@Override
		public final Object getItem(int position) {
			// Returns the position, not the face value; the amount comes from values or
			// cardValueLists.
			return position;
		}

		@Override
		public final long getItemId(int position) {
			return position;
		}

		@Override
		public final View getView(int position, View convertView,
				ViewGroup parent) {
			// A recycled row keeps its old selected state, so the state is set explicitly below on
			// every call.
			if (convertView == null)
				convertView = inflateLayout("anfan_pay_game_card_item");
			final TextView textView = (TextView) findViewByName(convertView,
					"anfan_recharge_item_tv");
			final ImageView imageView = (ImageView) findViewByName(convertView,
					"anfan_recharge_item_iv");
			imageView.setSelected(position == selectedPos);
			// Adds the yuan suffix, so 100 becomes "100元".
			textView.setText(values[position] + "元");
			return convertView;
		}

	}

	/**
	 * 游戏点卡面额选择器的点击事件监听器
	 */
	final class CardValueItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public final void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			previousPos = selectedPos;
			// Clears the old highlight by taking the grid child at the previous index; this relies
			// on the item root being a RelativeLayout whose first child is the marker image.
			View imageView = ((RelativeLayout) valueGrid.getChildAt(previousPos)).getChildAt(0);
			imageView.setSelected(false);
			// Recording the new position lets getView redraw the same highlight whenever the grid
			// is rebuilt.
			selectedPos = position;
			((ImageView) ((RelativeLayout) view).getChildAt(0)).setSelected(true);
		}

	}

}
