/*
 * Lists the game's gifts. One request on opening fetches them, FloatMyGiftActivity.gifts turns the
 * gifts array into Gift objects, and each gift gets an inflated row added to float_gift_list_lay.
 * A row's button posts that gift's id to FLOAT_MY_GIFT_URL. An accepted answer's gift_code is
 * copied to the clipboard and shown in an alert; a refusal shows its message.
 */
package com.vellalin.activity.floatwindow;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vellalin.activity.BaseActivity;
import com.vellalin.mg.Constant;
import com.vellalin.mgutil.MGUtil;
import com.vellalin.task.TaskAdapter;
import com.vellalin.task.TaskResult;
import com.vellalin.task.VellalinTask;
import com.vellalin.to.Gift;
import com.vellalin.utils.ResourceUtil;
import com.vellalin.utils.Util;

import java.util.HashMap;
import java.util.Map;

/**
 * The gift centre: the game's gifts, each with a button that gets a code for the signed-in
 * account and copies it.
 */
public class FloatGiftActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showFloatScreen("float_gift_at", "礼包中心");
		request(Constant.FLOAT_GIFT_LIST_URL, new HashMap<String, Object>(), new TaskAdapter() {
			@Override
			public void onPostExecute(VellalinTask task, TaskResult result) {
				if (!result.response.isOk()) {
					Util.showToast(FloatGiftActivity.this, result.response.response_msg);
					return;
				}
				ViewGroup list = view("float_gift_list_lay");
				// A missing gifts array yields an empty list, so the screen stays blank without an
				// error.
				for (Gift gift : FloatMyGiftActivity.gifts(result.response.body.optJSONArray("gifts"))) {
					list.addView(row(list, gift));
				}
			}
		});
	}

	private View row(ViewGroup list, final Gift gift) {
		// Inflating with the list as parent but attachToRoot false gives the row the list's layout
		// parameters and leaves adding it to the caller.
		View row = getLayoutInflater().inflate(ResourceUtil.getLayoutId(this, "float_gift_item"), list, false);
		((TextView) row.findViewById(ResourceUtil.getId(this, "float_gift_item_name"))).setText(gift.getGift_name());
		((TextView) row.findViewById(ResourceUtil.getId(this, "float_gift_item_descript")))
				.setText(gift.getGift_descript());
		row.findViewById(ResourceUtil.getId(this, "float_gift_item_get")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Map<String, Object> params = new HashMap<String, Object>();
				// gift is final, so this listener, which runs later, still sends the id of the row
				// it was built for.
				params.put("gift_id", gift.getGift_id());
				request(Constant.FLOAT_MY_GIFT_URL, params, new TaskAdapter() {
					@Override
					public void onPostExecute(VellalinTask task, TaskResult result) {
						if (result.response.isOk()) {
							// The shown code comes from this answer's body, not from the list
							// entry's gift_code.
							String code = result.response.body.optString("gift_code");
							MGUtil.copyClip(FloatGiftActivity.this, code);
							Util.alert(FloatGiftActivity.this, "礼包码：" + code + "\n已复制到剪贴板");
						} else {
							Util.showToast(FloatGiftActivity.this, result.response.response_msg);
						}
					}
				});
			}
		});
		return row;
	}
}
