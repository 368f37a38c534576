package com.zenvono.pay.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvono.pay.entity.UserInfo;

import java.util.List;

/**
 * 登录框下拉的已登录账号列表，选中账号时回调OnAccountSelectedListener
 */
public class AccountListView extends ListView implements AdapterView.OnItemClickListener {

	public interface OnAccountSelectedListener {
		void onAccountSelected(UserInfo userInfo);
	}

	private final int paddingLeft;
	private OnAccountSelectedListener listener;

	public AccountListView(Context context, int paddingLeft) {
		super(context);
		this.paddingLeft = paddingLeft;
		setBackgroundColor(Color.WHITE);
		super.setOnItemClickListener(this);
	}

	public void setAccountData(List<UserInfo> accounts) {
		setAdapter(new ArrayAdapter<UserInfo>(getContext(), android.R.layout.simple_list_item_1, accounts) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView view = (TextView) super.getView(position, convertView, parent);
				view.setText(getItem(position).uid);
				view.setTextColor(Color.BLACK);
				view.setPadding(paddingLeft, view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
				return view;
			}
		});
	}

	public void setOnItemClickListener(OnAccountSelectedListener listener) {
		this.listener = listener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (listener != null) {
			listener.onAccountSelected((UserInfo) getItemAtPosition(position));
		}
	}
}
