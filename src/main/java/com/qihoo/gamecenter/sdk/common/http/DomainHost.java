/*
 * Keeps the IP addresses known for one host name, grouped by carrier, and picks one of them at
 * random. parseJson appends the carrier arrays "u", "t", "m" and "o" to one flat list in that
 * order. For each carrier it records where that carrier's slice starts and how long it is in
 * carrierRanges, indexed by CarrierType ordinal. randomIpForCarrier picks inside one slice,
 * randomIp picks across the whole list, and containsIp tests membership. Until parseJson has run,
 * every slice is empty, so the lookups return null or false.
 */
package com.qihoo.gamecenter.sdk.common.http;

import com.qihoo.gamecenter.sdk.common.util.Log2;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class DomainHost {
	private String domain;
	private ArrayList ips = new ArrayList();
	
	/**
	 * One IpRange per CarrierType ordinal below SP_COUNT, created in the constructor so
	 * get(ordinal) finds an entry before parseJson fills it.
	 */
	private ArrayList carrierRanges = new ArrayList();
	
	/**
	 * A slice of ips given by first index and length; both are 0 until parseJson sets them.
	 */
	class IpRange {
		public int start;
		public int count;
	}
	
	public DomainHost() {
		//init carrier ranges
		for (int i = 0; i < CarrierType.SP_COUNT.ordinal(); i++){
			carrierRanges.add(new IpRange());
		}
	}
	
	public void setDomain(String domain) {
		this.domain = domain;
	}
	    
	public void parseJson(JSONObject obj) {
		
		try {
			JSONArray u_list = obj.optJSONArray("u");
			JSONArray t_list = obj.optJSONArray("t");
			JSONArray m_list = obj.optJSONArray("m");
			JSONArray o_list = obj.optJSONArray("o");

			IpRange u_range = (IpRange) carrierRanges.get(CarrierType.CHINA_UNICOM
					.ordinal());
			IpRange t_range = (IpRange) carrierRanges.get(CarrierType.CHINA_TELECOM
					.ordinal());
			IpRange m_range = (IpRange) carrierRanges.get(CarrierType.CHINA_MOBILE
					.ordinal());
			IpRange o_range = (IpRange) carrierRanges.get(CarrierType.OTHER.ordinal());

			// Each start is read before its array is appended, so count is the list's growth.
			// Example: u has 2 IPs, t 1, m 0 and o 3, giving u {0,2}, t {2,1}, m {3,0} and o {3,3}
			// over a list of 6.
			addIpsFromArray(u_list, ips);
			u_range.start = 0;
			u_range.count = ips.size();

			t_range.start = ips.size();
			addIpsFromArray(t_list, ips);
			t_range.count = ips.size() - t_range.start;

			m_range.start = ips.size();
			addIpsFromArray(m_list, ips);
			m_range.count = ips.size() - m_range.start;

			o_range.start = ips.size();
			addIpsFromArray(o_list, ips);
			o_range.count = ips.size() - o_range.start;
		} catch (Throwable e) {
			// A failure stops the filling; ranges already set are kept, and later carriers keep
			// count 0 and so yield null.
			Log2.error("DomainHosts", "fromJSON error!",
					e.getLocalizedMessage());
			e.printStackTrace();
		}
	}

	/**
	 * A null array or list adds nothing; a bad element stops the copy but keeps earlier elements,
	 * so counts taken from ips.size() still match.
	 */
	private void addIpsFromArray(JSONArray a, List ips) {
		if (a != null && ips != null) {
			try {
				int L = a.length();

				if (L > 0) {
					for (int i = 0; i < L; i++) {
						ips.add(a.getString(i));
					}
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}
	
	public String randomIpForCarrier(CarrierType carrierType,
			Random random) {

		Log2.debug("DomainHosts", "get a random ip for domain ", domain, " sp ",
				carrierType.ordinal());
		
		IpRange ipRange = (IpRange) carrierRanges.get(carrierType.ordinal());
		// Count 0 means the carrier's array was empty, so null lets the caller fall back to
		// randomIp.
		if (null == ipRange || ipRange.start < 0 || ipRange.count <= 0) {
			Log2.debug("DomainHosts", "no ip for domain ", domain,
					" and sp ", carrierType.ordinal());
			return null;
		}

		String ip = null;

		// Rejects a slice whose last index, start + count - 1, lies past the list end.
		if (ipRange.start >= ips.size()
				|| (ipRange.start + ipRange.count - 1) >= ips.size()) {
			Log2.error("DomainHosts", "sp idx out of range for domain ",
					domain, " sp ", carrierType.ordinal(), " s ", ipRange.start,
					" c ", ipRange.count, " list size ", ips.size());
			return null;
		}

		int idxSP = ipRange.start;

		// Example: start 3, count 3 and nextInt 10 give 10 % 3 = 1, so index 4.
		idxSP = idxSP + Math.abs(random.nextInt()) % ipRange.count;
		ip = (String) ips.get(idxSP);

		Log2.debug("DomainHosts", "get ip ", ip, " for domain ", domain,
				" and sp ", carrierType.ordinal());

		return ip;
	}

	public String randomIp(Random random) {
		Log2.debug("DomainHosts", "get a random ip for domain ", domain);
		
		if (ips.size() <= 0) {
			Log2.debug("DomainHosts", "no ip in ", domain);
			return null;
		}
		
		// An IP listed under several carriers sits in the list once per carrier, so it is picked
		// more often.
		int idx = Math.abs(random.nextInt()) % ips.size();

		String ip = (String) ips.get(idx);
		
		Log2.debug("DomainHosts", "get ip ", ip, " for domain ", domain);

		return ip;
	}
	
	public boolean containsIp(String ip) {
		return ips.contains(ip);
	}
}
