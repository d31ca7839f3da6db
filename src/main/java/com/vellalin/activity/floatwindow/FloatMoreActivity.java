/*
 * Shows the platform's other games. One request on opening fetches the games array, and each entry
 * becomes a row with its name, an icon passed to Vellalin.imageLoader, and a click that opens its
 * url with ACTION_VIEW. A refusal shows its message and leaves the list empty.
 */
package com.vellalin.activity.floatwindow;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellalin.activity.BaseActivity;
import com.vellalin.mg.Constant;
import com.vellalin.mg.Vellalin;
import com.vellalin.task.TaskAdapter;
import com.vellalin.task.TaskResult;
import com.vellalin.task.VellalinTask;
import com.vellalin.utils.ResourceUtil;
import com.vellalin.utils.Util;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * More games: the platform's game list with icons; a game opens its download address.
 */
public class FloatMoreActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showFloatScreen("float_more_at", "更多游戏");
		request(Constant.FLOAT_GAME_LIST, new HashMap<String, Object>(), new TaskAdapter() {
			@Override
			public void onPostExecute(VellalinTask task, TaskResult result) {
				if (!result.response.isOk()) {
					Util.showToast(FloatMoreActivity.this, result.response.response_msg);
					return;
				}
				ViewGroup list = view("float_more_list_lay");
				JSONArray games = result.response.body.optJSONArray("games");
				// The null check in the loop condition covers an answer without games, which gives
				// no rows.
				for (int i = 0; games != null && i < games.length(); i++) {
					list.addView(row(list, games.optJSONObject(i)));
				}
			}
		});
	}

	private View row(ViewGroup list, final JSONObject game) {
		View row = getLayoutInflater().inflate(ResourceUtil.getLayoutId(this, "float_more_item"), list, false);
		((TextView) row.findViewById(ResourceUtil.getId(this, "float_more_item_name"))).setText(game.optString("name"));
		// The icon address is read with optString, so an entry without icon passes an empty
		// address instead of throwing.
		Vellalin.imageLoader.displayImage(game.optString("icon"),
				(ImageView) row.findViewById(ResourceUtil.getId(this, "float_more_item_icon")));
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The address is read at click time from the entry this row was built from, held
				// through the final parameter.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(game.optString("url"))));
			}
		});
		return row;
	}
}
