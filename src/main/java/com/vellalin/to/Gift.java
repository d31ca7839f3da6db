package com.vellalin.to;

/**
 * A gift package: the gift centre lists them, my gifts lists those with a code.
 */
public class Gift {
	private String gift_id;
	private String gift_name;
	/**
	 * Held as a plain count of days, stored as given with no range check.
	 */
	private int gift_use_date;
	private String gift_code;
	private String gift_descript;

	/**
	 * Arguments go id, name, days, code, description; swapping two of the Strings still compiles.
	 */
	public Gift(String id, String name, int useDate, String code, String descript) {
		gift_id = id;
		gift_name = name;
		gift_use_date = useDate;
		gift_code = code;
		gift_descript = descript;
	}

	public String getGift_id() {
		return gift_id;
	}

	public String getGift_name() {
		return gift_name;
	}

	/** Days the code stays valid. */
	public int getGift_use_date() {
		return gift_use_date;
	}

	public String getGift_code() {
		return gift_code;
	}

	public String getGift_descript() {
		return gift_descript;
	}
}
