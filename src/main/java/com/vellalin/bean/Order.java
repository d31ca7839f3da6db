/*
 * Holds a payment order reply. parseJson builds it from the server's JSON, reading status fields
 * from "res_info" and order details from "body". Two optional body keys go into the sepInfo map
 * rather than into dedicated fields. The rest is plain getters and setters.
 */
package com.vellalin.bean;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Order {
	private String order_id;
	private String response_code;
	private String response_msg;
	
	private String rate;
	private String productName;
	private String productId;
	private String notifyUri;
	private String eif;
	private int amount;
	/**
	 * Created only when parseJson finds one of its two keys; otherwise it stays null.
	 */
	private Map<String,Object> sepInfo;
	
	public Map<String,Object> getSepInfo(){
	    return sepInfo;
	}
	
	public void setSepInfo(Map<String,Object> sepInfo){
	    this.sepInfo = sepInfo;
	}
	
	public String getRate() {
		return rate;
	}
	public void setRate(String rate) {
		this.rate = rate;
	}
	public String getOrder_id() {
		return order_id;
	}
	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
	public String getResponse_code() {
		return response_code;
	}
	public void setResponse_code(String response_code) {
		this.response_code = response_code;
	}
	public String getResponse_msg() {
		return response_msg;
	}
	public void setResponse_msg(String response_msg) {
		this.response_msg = response_msg;
	}


	/**
	 * Returns null for a null or empty string, and an Order for any other input, even when the
	 * JSON is malformed. Each field is copied only when its key is present and not JSON null, so a
	 * JSONException part way through keeps the fields set before it and drops the rest. Example:
	 * {"body":{"order_id":"A1","amount":600},"res_info":{"response_code":"0"}} gives order_id
	 * "A1", amount 600 and response_code "0", with sepInfo still null.
	 */
	public static Order parseJson(String jsonString) {
		Order bean = null;
		if (!TextUtils.isEmpty(jsonString)) {
			bean = new Order();
			try {
				JSONObject jsonObj = new JSONObject(jsonString);
				// Both objects are required. If either one is absent, getJSONObject throws before
				// any field is set and the caller gets an empty Order.
				JSONObject bodyObject = jsonObj.getJSONObject("body");
				JSONObject resInfoObject = jsonObj.getJSONObject("res_info");
				Map<String,Object> map = null;
				if (!resInfoObject.isNull("response_code")) {
					bean.setResponse_code(resInfoObject.getString("response_code"));
				}
				if (!resInfoObject.isNull("response_msg")) {
					bean.setResponse_msg(resInfoObject.getString("response_msg"));
				}
				if (!bodyObject.isNull("order_id")) {
					bean.setOrder_id(bodyObject.getString("order_id"));
				}
				if (!bodyObject.isNull("rate")) {
					bean.setRate(bodyObject.getString("rate"));
				}
				if (!bodyObject.isNull("notifyUri")) {
					bean.setNotifyUri(bodyObject.getString("notifyUri"));
				}
				if (!bodyObject.isNull("productName")) {
					bean.setProductName(bodyObject.getString("productName"));
				}
				if (!bodyObject.isNull("productId")) {
					bean.setProductId(bodyObject.getString("productId"));
				}
				if (!bodyObject.isNull("eif")) {
					bean.setEif(bodyObject.getString("eif"));
				}
				if (!bodyObject.isNull("amount")) {
					// getInt also accepts a numeric string such as "600". A non-numeric value
					// throws here and skips the two map keys below.
					bean.setAmount(bodyObject.getInt("amount"));
				}
				if (!bodyObject.isNull("vivoOrder")) {
				    // On a fresh bean getSepInfo is null, so whichever of the two keys comes first
				    // creates and attaches the map, and the second reuses it through the local
				    // variable.
				    if(map ==null){
				        map = bean.getSepInfo();
				        if (map == null) {
				            map = new HashMap<String,Object>();
				            bean.setSepInfo(map);
				        }
				    }
					map.put("vivoOrder", bodyObject.getInt("vivoOrder"));
				}
				if (!bodyObject.isNull("signature")) {
				    if(map ==null){
                        map = bean.getSepInfo();
                        if (map == null) {
                            map = new HashMap<String,Object>();
                            bean.setSepInfo(map);
                        }
                    }
					map.put("signature",bodyObject.getString("signature"));
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return bean;
	}
	public String getProductName() {
		return productName;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	public String getProductId() {
		return productId;
	}
	public void setProductId(String productId) {
		this.productId = productId;
	}
	public String getNotifyUri() {
		return notifyUri;
	}
	public void setNotifyUri(String notifyUri) {
		this.notifyUri = notifyUri;
	}
	public String getEif() {
		return eif;
	}
	public void setEif(String eif) {
		this.eif = eif;
	}
	public int getAmount() {
		return amount;
	}
	public void setAmount(int amount) {
		this.amount = amount;
	}
	
}
