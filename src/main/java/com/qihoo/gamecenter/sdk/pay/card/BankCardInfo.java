package com.qihoo.gamecenter.sdk.pay.card;

import org.json.JSONArray;
import org.json.JSONObject;

/** A bank card as the server describes it: a bound card (get_bind_cards) or a card number checked (query_card_no). */
public class BankCardInfo
{
	private String bindId;
	private String bank;
	private String bankType;
	private String cardNo;
	private String cardLastNo;
	private long maxMoney = Long.MAX_VALUE;
	private String cardType;
	private String channelType;
	private int active;
	private int highRisk;
	private String subBankCode;
	private JSONArray uiFields;

	/** A bound card from the server's list; null for no object. */
	public static BankCardInfo fromJson(JSONObject json)
	{
		if (json == null)
		{
			return null;
		}
		BankCardInfo info = new BankCardInfo();
		info.bindId = json.optString("bind_id");
		info.setBank(json.optString("bank"));
		info.setBankType(json.optString("bank_type"));
		info.setCardNo(json.optString("card_no"));
		info.setCardLastNo(json.optString("cardlastno"));
		info.setMaxMoney(json.optLong("max_money", Long.MAX_VALUE));
		info.setCardType(json.optString("cardtype"));
		info.setChannelType(json.optString("channel_type"));
		info.setActive(json.optInt("active"));
		info.setHighRisk(json.optInt("highrisk"));
		info.setSubBankCode(json.optString("sub_bank_code"));
		info.setUiFields(json.optJSONArray("ui_fields"));
		return info;
	}

	public String getBindId()
	{
		return bindId;
	}

	public void setBank(String bank)
	{
		this.bank = bank;
	}

	public String getBank()
	{
		return bank;
	}

	public void setBankType(String bankType)
	{
		this.bankType = bankType;
	}

	public void setCardNo(String cardNo)
	{
		this.cardNo = cardNo;
	}

	public void setCardLastNo(String cardLastNo)
	{
		this.cardLastNo = cardLastNo;
	}

	public String getCardLastNo()
	{
		return cardLastNo;
	}

	public void setMaxMoney(long maxMoney)
	{
		this.maxMoney = maxMoney;
	}

	public void setCardType(String cardType)
	{
		this.cardType = cardType;
	}

	public String getCardType()
	{
		return cardType;
	}

	public void setChannelType(String channelType)
	{
		this.channelType = channelType;
	}

	public void setActive(int active)
	{
		this.active = active;
	}

	public void setHighRisk(int highRisk)
	{
		this.highRisk = highRisk;
	}

	public void setSubBankCode(String subBankCode)
	{
		this.subBankCode = subBankCode;
	}

	public String getSubBankCode()
	{
		return subBankCode;
	}

	public void setUiFields(JSONArray uiFields)
	{
		this.uiFields = uiFields;
	}

	@Override
	public String toString()
	{
		return "BankCardInfo[bindId=" + bindId + ", bank=" + bank + ", bankType=" + bankType + ", cardLastNo=" + cardLastNo
				+ ", maxMoney=" + maxMoney + ", cardType=" + cardType + ", channelType=" + channelType + ", active=" + active
				+ ", highRisk=" + highRisk + ", subBankCode=" + subBankCode + ", uiFields=" + uiFields + "]";
	}
}
