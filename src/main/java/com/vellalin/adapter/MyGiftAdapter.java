/*
 * Fills a list view with one row per Gift, showing its name, days left, code and description, plus
 * a copy control that puts the row's code on the clipboard. getView reuses a row only when it
 * already carries a ViewHolder tag. Otherwise newView inflates the layout by resource name, caches
 * the child views in a holder and sets this adapter as the copy listener, and builderView then
 * fills the holder. The list may be null, which the adapter shows as empty, and setData swaps in a
 * new list.
 */
package com.vellalin.adapter;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.Context;
import android.os.Build;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vellalin.to.Gift;
import com.vellalin.utils.ResourceUtil;
import com.vellalin.utils.Util;

import java.util.List;

public class MyGiftAdapter extends BaseAdapter implements View.OnClickListener {
    
    private List<Gift> listData;
    private LayoutInflater mInflater;
    private int curPosition;
    private Context context;
    private TextView curGiftCode;

    public MyGiftAdapter(Context context, List<Gift> data, int resource) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        listData = data;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getView and getItem are never asked for a position.
        return listData != null ? listData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return listData != null ? listData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        curPosition = position;
        // A recycled view without a holder tag is treated as if no view were given and is replaced
        // by a fresh inflation.
        if (convertView == null || convertView.getTag() == null) {
            convertView = newView(convertView);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        builderView(position, holder);
        return convertView;
    }

    private void builderView(int position, ViewHolder holder) {
        Gift gift = listData.get(position);
        holder.name_tv.setText(gift.getGift_name());
        // With a use-date of 7 the label reads "有效期剩余7天".
        holder.use_date_tv.setText("有效期剩余"+gift.getGift_use_date()+"天");
        holder.code_tv.setText(gift.getGift_code());
        holder.descript_tv.setText(gift.getGift_descript());
    }

    private View newView(View convertView) {
        View view = mInflater.inflate(ResourceUtil.getLayoutId(context, "float_my_get_gift_item"), null);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.name_tv = view.findViewById(ResourceUtil.getId(context, "float_gift_name_tv"));
        viewHolder.use_date_tv = view.findViewById(ResourceUtil.getId(context, "float_gift_use_time_tv"));
        viewHolder.code_tv = view.findViewById(ResourceUtil.getId(context, "float_gift_code_tv"));
        viewHolder.descript_tv = view.findViewById(ResourceUtil.getId(context, "float_gift_descript_tv"));
        viewHolder.copy_tv = view.findViewById(ResourceUtil.getId(context, "float_gift_copy_tv"));
        // Every row's copy control shares this adapter as its listener; onClick finds the matching
        // code through the tapped view's parent.
        viewHolder.copy_tv.setOnClickListener(this);
        view.setTag(viewHolder);
        return view;
    }
    
    /**
     * Only swaps the reference and notifies no observers, so the caller has to call
     * notifyDataSetChanged for the list to redraw.
     */
    public void setData(List<Gift> data){
    	this.listData=data;
    }

    private class ViewHolder {
        TextView name_tv;
        TextView use_date_tv;
        TextView descript_tv;
        TextView code_tv;
        View copy_tv;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtil.getId(context, "float_gift_copy_tv")) {
            // Relies on the code view being a child of the copy control's direct parent in the row
            // layout; whatever text that view currently shows is what gets copied.
            curGiftCode = ((View)v.getParent()).findViewById(ResourceUtil.getId(context, "float_gift_code_tv"));
            // Below API 11 only the text-based clipboard service is available; from 11 on the code
            // is set as a plain-text ClipData.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                clip.setText(curGiftCode.getText().toString());
            } else {
                android.content.ClipboardManager clip = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipdata = ClipData.newPlainText("label", curGiftCode.getText().toString());
                clip.setPrimaryClip(clipdata);
            }
        }
        Util.alert(context, "复制成功.");
    }
}
