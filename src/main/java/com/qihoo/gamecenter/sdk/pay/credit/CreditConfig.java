/*
 * Keeps process-wide credit-payment state: whether credit pay is enabled, a bind switch flag, and
 * a cached list of bound cards. Background tasks fill this state, and their callbacks write into
 * it through the static setters. queryBindCards refreshes the card list; queryOrder polls a mobile
 * pay status and hands a simplified code to a CreditCallback. queryOrder also starts a card reload
 * when its handling logic asks for one. Reads of the card list go through the same lock as writes,
 * except the size check in hasMultipleBindCards.
 */
package com.qihoo.gamecenter.sdk.pay.credit;

import android.content.Context;

import com.qihoo.gamecenter.sdk.common.task.HttpTask.TaskCallback;
import com.qihoo.gamecenter.sdk.pay.explain.PayLog;
import com.qihoo.gamecenter.sdk.pay.tasks.GetBindCardsTask;
import com.qihoo.gamecenter.sdk.pay.tasks.BindCardsResult;
import com.qihoo.gamecenter.sdk.pay.tasks.MobilePayStatusTask;
import com.qihoo.gamecenter.sdk.pay.tasks.MobilePayStatusResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class CreditConfig {
	/**
	 * Set only by the bind-card callbacks and setEnabled: true after a successful card fetch,
	 * false after any failed one.
	 */
	private static boolean enabled = false;
	private static boolean bindSwitch = false;
	/**
	 * Raw list shared across task callbacks; setBindCards and copyBindCards lock on it so a reader
	 * never sees a half-replaced list.
	 */
	private static LinkedList bindCards = new LinkedList();

	/**
	 * 异步获取绑定卡信息
	 */
	public static void queryBindCards(Context context, String openUid, String accessToken, String sessionId, TaskCallback itaskcallback)
	{
		PayLog.log("CreditConfig", "@CreditConfig: Get bind cards!");
		// BindCallback updates the cached state before passing the raw result to the caller's
		// callback.
		new GetBindCardsTask(context, new BindCallback(itaskcallback)).execute(new String[] {
			openUid, accessToken, sessionId
		});
	}

	public static void queryOrder(Context context, String openUid, String accessToken, String sessionId, CreditCallback credit)
	{
		QueryCallback query = new QueryCallback(context, openUid, accessToken, sessionId, credit);
		// Starts polling with query mode "0", the same mode QueryCallback uses for its own retries
		// until the last one.
		new MobilePayStatusTask(context, query).execute(new String[] {
			openUid, accessToken, "0"
		});
	}


	/**
	 * Replaces the whole list rather than merging; a null list leaves it empty.
	 */
	public static void setBindCards(List list)
	{
		synchronized (bindCards)
		{
			bindCards.clear();
			if (list != null)
			{
				bindCards.addAll(list);
			}
		}
	}

	public static void setBindSwitch(boolean flag)
	{
		bindSwitch = flag;
	}

	public static boolean getBindSwitch()
	{
		return bindSwitch;
	}

	/**
	 * Clears cards and disables credit pay but leaves bindSwitch as it was.
	 */
	public static void reset()
	{
		enabled = false;
		bindCards.clear();
	}

	public static void setEnabled(boolean flag)
	{
		enabled = flag;
	}

	public static boolean getEnabled()
	{
		return enabled;
	}


	/**
	 * Returns a snapshot, so callers can iterate without holding the lock or seeing later updates.
	 */
	public static ArrayList copyBindCards()
	{
		ArrayList arraylist = new ArrayList();
		synchronized (bindCards)
		{
			for (Iterator iterator = bindCards.iterator(); iterator.hasNext();)
			{
				Object bindcard = iterator.next();
				arraylist.add(bindcard);
			}

		}
		return arraylist;
	}

	public static boolean hasMultipleBindCards()
	{
		return bindCards.size() > 1;
	}

	static final class BindCallback implements TaskCallback
	{

		public final void onBindResult(int i, String s, BindCardsResult bindcardsresult)
		{
			boolean flag = false;
			// Success needs a zero task code, a non-null result and a zero server error code;
			// otherwise the cached cards are left untouched.
			if ((i == 0) && (bindcardsresult != null) && (bindcardsresult.getErrorCode() == 0))
			{
				flag = true;
				setBindCards(bindcardsresult.getCards());
			}
			// Enabled is set on every response, so one failed fetch disables credit pay even if
			// earlier cards are still cached.
			setEnabled(flag);
			if (callback != null)
			{
				callback.onResult(i, s, bindcardsresult);
				return;
			} else
			{
				return;
			}
		}

		@Override
		public final void onResult(int i, String s, Object o)
		{
			onBindResult(i, s, (BindCardsResult) o);
		}

		final TaskCallback callback;

		BindCallback(TaskCallback itaskcallback)
		{
			callback = itaskcallback;
		}
	}

	static final class QueryCallback implements TaskCallback
	{

		/**
		 * Starts the card reload without waiting for it and notifies the caller at once, so the
		 * reload's effect on the cached state lands later.
		 */
		private void handleResult(boolean queryBindCards, int errorcode, String errormsg, MobilePayStatusResult result)
		{
			if (queryBindCards)
			{
				ReloadCallback bindcallback = new ReloadCallback(this);
				new GetBindCardsTask(context, bindcallback).execute(new String[] {
					appId, sessionId, "pay_reload"
				});
			}
			notifyCallback(errorcode, errormsg, result);
		}

		private void notifyCallback(int errorcode, String errormsg, MobilePayStatusResult result)
		{
			if (callback != null)
			{
				callback.onResult(errorcode, errormsg, result);
				return;
			} else
			{
				return;
			}
		}
		/**
		 * Maps the pay status to a caller code: status 22 gives 2, 0 gives 0, 11 retries, and any
		 * other status gives 1. A server error, failed task or exhausted retries give 2.
		 */
		public final void onQueryResult(int i, String s, MobilePayStatusResult mobilepaystatusresult)
		{
			boolean flag = true;
			// Counts responses, not requests; the first response already makes it 1.
			retryCount++;
			PayLog.log("CreditConfig", "onResult_retryCount"+retryCount);
			if (i == 0 && mobilepaystatusresult != null) {
				boolean isBind = mobilepaystatusresult.isBind();
				int statusCode =mobilepaystatusresult.getStatusCode();
				String statusText = mobilepaystatusresult.getStatusText();
				if (mobilepaystatusresult.getErrorCode() == 0) {
					switch (statusCode)
					{
						case 22: 
							handleResult(isBind, 2, statusText, mobilepaystatusresult);
							return;
						// Pending status: responses 1 to 4 each trigger a new query, and the
						// fourth switches the mode to "1". The fifth pending response breaks out
						// and reports code 2.
						case 11: 
							// 状态未定时重新查询，最后一次切换查询模式
							if (retryCount < 5) {
								if (retryCount == 4) {
									queryMode = "1";
								}
								new MobilePayStatusTask(context, this).execute(new String[] {
									appId, openId, queryMode
								});
								return;
							}
							break;
						case 0:
							// Reloads cards when the account is bound, or when the credit policy
							// is on and more than one card is cached.
							if (isBind || (CreditPolicy.isEnabled() && CreditConfig.hasMultipleBindCards())){
								handleResult(flag, 0, statusText, mobilepaystatusresult);
								
							}else{
								handleResult(false, 0, statusText, mobilepaystatusresult);
							}
							return;
						default:
							handleResult(isBind, 1, statusText, mobilepaystatusresult);
							return;
					}
				}
				// Reached for a non-zero server error code or after the fifth pending response.
				handleResult(false, 2, statusText, mobilepaystatusresult);
			} else {
				handleResult(false, 2, s, mobilepaystatusresult);
			}
		}

		@Override
		public final void onResult(int i, String s, Object o)
		{
			onQueryResult(i, s, (MobilePayStatusResult) o);
		}

		final CreditCallback callback;
		final Context context;
		final String appId;
		final String openId;
		final String sessionId;
		private int retryCount;
		private String queryMode;

		QueryCallback(Context context, String appId, String openId, String sessionId, CreditCallback callback)
		{
			this.context = context;
			this.appId = appId;
			this.openId = openId;
			this.sessionId = sessionId;
			this.callback = callback;
            retryCount = 0;
            queryMode = "0";
			
		}
	}

	/**
	 * Refreshes the cached cards and enabled flag after a status query, reporting to no caller.
	 */
	static class ReloadCallback implements TaskCallback
	{
		public void onBindResult(int errorcode, String errormsg, BindCardsResult result)
		{
			boolean enabled = false;
			if (errorcode == 0 && result != null && result.getErrorCode() == 0)
			{
				enabled = true;
				setBindCards(result.getCards());
			}
			setEnabled(enabled);
		}

		@Override
		public void onResult(int errorcode, String errormsg, Object result)
		{
			onBindResult(errorcode, errormsg, (BindCardsResult) result);
		}

		final QueryCallback outer;

		ReloadCallback(QueryCallback outer)
		{
			this.outer = outer;
		}
	}

	/**
	 * Receives the code chosen by QueryCallback: 0, 1 or 2, plus the status text and raw result.
	 */
	public static interface CreditCallback
	{
		public abstract void onResult(int errorcode, String errormsg, MobilePayStatusResult result);
	}
}
