/*
 * Serves as the first charge screen, listing charge types from an int array "k" and a matching
 * string array "v" whose entries have the form "name+bid". A tap passes that row's type id and bid
 * to the native getChargeInfo and shows the wait dialog. The static showSZFUI closes the wait
 * dialog, packs twelve card arrays into extras and opens SelectCardTypeActivity from app or
 * activity. Results from that screen come back through onActivityResult, which passes them up and
 * finishes.
 */
package com.quavarel.charge;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.quarolix.R;

public class SelectChargeTypeActivity extends BaseActivity {

    private ListView listView;
    
    public native static void getChargeInfo(int key,String value);

    public SelectChargeTypeActivity(){
    	list = new ArrayList<Map<String, String>>();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {

    	super.onCreate(savedInstanceState);

    	BaseActivity.app = this;

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();

		// idArr must have at least as many entries as titleArr, because idArr[i] is read for each
		// title.
		idArr = bundle.getIntArray("k");
		String[] titleArr = bundle.getStringArray("v");
		nameArr = new String[titleArr.length];
		bidArr = new String[titleArr.length];
		
		// each entry is "name+bid"
		for (int i = 0; i < titleArr.length; i++)
		{
			// Splits on a literal plus sign, so "Gold+b01" gives name "Gold" and bid "b01"; an
			// entry without a plus sign makes tempArr[1] throw.
			String[] tempArr = titleArr[i].split("\\+");
			nameArr[i] = tempArr[0];
			bidArr[i] = tempArr[1];
			
			Map<String,String> tempMap = new HashMap<String, String>();
			// Stored as text for the adapter and parsed back to an int in the click handler.
			tempMap.put("id", "" + idArr[i]);
			tempMap.put("name", nameArr[i]);
			tempMap.put("bid", bidArr[i]);
			list.add(tempMap);
		}
		
		listView = new ListView(this);

		SimpleAdapter sa = new SimpleAdapter(this, 
				list, 
				R.layout.charge_list_item,
				new String[]{"name"},
				new int[]{R.id.charge_item_text});
		listView.setAdapter(sa);
		listView.setOnItemClickListener(listener);
		
		LinearLayout layout1 = new LinearLayout(this);
	    layout1.setBackgroundColor(Color.BLACK);
	    layout1.setOrientation(LinearLayout.VERTICAL);
	    layout1.addView(listView);
		
		// For Baidu, a contact line is added below the list.
		if (BaseActivity.Channel_id == BaseActivity.CHANNEL_BAIDU) {
			TextView tv = new TextView(this);
			tv.setTextSize(18);
			tv.setGravity(Gravity.CENTER);
	
			tv.setText("多酷客服联系方式：4000826898");
			layout1.addView(tv);
		} 

		this.setContentView(layout1);

    }
    
	@Override
	protected void onResume()
	{
		BaseActivity.app = this;
		super.onResume();
	}	

    private String[] nameArr;
    private String[] bidArr;
    /**
     * Shared by the adapter and the click handler, so a position maps to the same row in both.
     */
    private List<Map<String, String>> list = new ArrayList<Map<String, String>>();
    private int[] idArr;
    
    private OnItemClickListener listener = new OnItemClickListener()
    {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			
			String idStr = list.get(position).get("id");
			String bid = list.get(position).get("bid");
			
			
			try {
				// If parsing fails, the exception is swallowed, so neither the native call nor the
				// wait dialog happens.
				int type = Integer.parseInt(idStr);
				SelectChargeTypeActivity.getChargeInfo(type, bid);
				
				// Stays up until closeWait runs, for example at the start of showSZFUI.
				showWait();
			} catch (Exception e) {
				
			}
		}
    };
    
    public static void showSZFUI(String[] CARD_BILLING_ID,String[] CARD_PRICE_SHOW,String[] CARD_SYNOK,String[] CARD_URL,String[] CARD_PASSWORD_NAME,String[] CARD_NUMBER_NAME,String[] CARD_PRICE_OTHER,
    		String[] CARD_NAME,String[] CARD_SYNERR,String[] CARD_CUE,String[] CARD_KEY,String[] CARD_PBNAME)
    {
    	BaseActivity.closeWait();
    	
    	// The wait dialog is closed first, so even an empty or null CARD_KEY clears it before
    	// returning without opening a screen.
    	if (CARD_KEY == null || CARD_KEY.length == 0) return;
    	
    	Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putStringArray("CARD_BILLING_ID", CARD_BILLING_ID);
        bundle.putStringArray("CARD_PRICE_SHOW", CARD_PRICE_SHOW);
        bundle.putStringArray("CARD_SYNOK", CARD_SYNOK);
        bundle.putStringArray("CARD_URL", CARD_URL);
        bundle.putStringArray("CARD_PASSWORD_NAME", CARD_PASSWORD_NAME);
        bundle.putStringArray("CARD_NUMBER_NAME", CARD_NUMBER_NAME);
        bundle.putStringArray("CARD_PRICE_OTHER", CARD_PRICE_OTHER);
        bundle.putStringArray("CARD_NAME", CARD_NAME);
        bundle.putStringArray("CARD_SYNERR", CARD_SYNERR);
        bundle.putStringArray("CARD_CUE", CARD_CUE);
        bundle.putStringArray("CARD_KEY", CARD_KEY);
        bundle.putStringArray("CARD_PBNAME", CARD_PBNAME);
        intent.putExtras(bundle);
        // Started from app when set, so the result returns to whichever screen is in front;
        // activity is used only when app is null.
        if ( app != null)
		{
        	intent.setClass(app,SelectCardTypeActivity.class);
        	app.startActivityForResult(intent,REQUEST_CODE_CHARGE);
		}
		else if (activity != null)
		{
			intent.setClass(activity,SelectCardTypeActivity.class);
			activity.startActivityForResult(intent,REQUEST_CODE_CHARGE);
		}
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    	Log.i("test","onActivityResult closeWait");  
    	BaseActivity.closeWait();
    	// Passes the card list's result up, mapping anything but RESULT_OK to RESULT_CANCELED, and
    	// finishes.
    	if (requestCode == REQUEST_CODE_CHARGE)
    	{
    		if (resultCode == RESULT_OK)
        	{
        		setResult(RESULT_OK);
        	}
        	else
        	{
        		setResult(RESULT_CANCELED);
        	}
        	finish();
    	}
    }
}
