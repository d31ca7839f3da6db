/*
 * Lists the gifts the signed-in account already holds. The ListView gets a MyGiftAdapter at once,
 * and the answer's gifts array, turned into Gift objects by gifts, is set on it when the answer
 * arrives. gifts is static and package-visible, so FloatGiftActivity builds its Gift objects the
 * same way.
 */
package com.vellalin.activity.floatwindow;

import android.os.Bundle;
import android.widget.ListView;

import com.vellalin.activity.BaseActivity;
import com.vellalin.adapter.MyGiftAdapter;
import com.vellalin.mg.Constant;
import com.vellalin.mgutil.MGUtil;
import com.vellalin.task.TaskAdapter;
import com.vellalin.task.TaskResult;
import com.vellalin.task.VellalinTask;
import com.vellalin.to.Gift;
import com.vellalin.utils.ResourceUtil;
import com.vellalin.utils.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The signed-in account's gift codes; each row copies its code.
 */
public class FloatMyGiftActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showFloatScreen("float_my_gift_at", "我的礼包");
		// The adapter is made with no data and attached before the request, so the answer only has
		// to fill it and notify.
		final MyGiftAdapter adapter = new MyGiftAdapter(this, null,
				ResourceUtil.getLayoutId(this, "float_my_get_gift_item"));
		((ListView) view("float_my_gift_lv")).setAdapter(adapter);
		request(Constant.FLOAT_MY_GIFT_LIST_URL, new HashMap<String, Object>(), new TaskAdapter() {
			@Override
			public void onPostExecute(VellalinTask task, TaskResult result) {
				if (result.response.isOk()) {
					adapter.setData(gifts(result.response.body.optJSONArray("gifts")));
					adapter.notifyDataSetChanged();
				} else {
					Util.showToast(FloatMyGiftActivity.this, result.response.response_msg);
				}
			}
		});
	}

	/** The gifts of an answer; the days left run from today to each gift's end date. */
	static List<Gift> gifts(JSONArray array) {
		// Today is formatted once in the device's time zone, so every gift in one answer is
		// measured against the same day by MGUtil.quotDate.
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		List<Gift> gifts = new ArrayList<Gift>();
		for (int i = 0; array != null && i < array.length(); i++) {
			// Each field is read with optString, so a missing one becomes an empty string rather
			// than an exception.
			JSONObject gift = array.optJSONObject(i);
			gifts.add(new Gift(gift.optString("gift_id"), gift.optString("gift_name"),
					MGUtil.quotDate(today, gift.optString("gift_end_date")), gift.optString("gift_code"),
					gift.optString("gift_descript")));
		}
		return gifts;
	}
}
