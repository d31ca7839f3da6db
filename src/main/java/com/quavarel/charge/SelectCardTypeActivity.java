/*
 * Lists card types built from twelve parallel string arrays, packed by
 * SelectChargeTypeActivity.showSZFUI, with one map per row showing only CARD_NAME. A tap sends
 * that row's key, URL and display fields to ChargeActivity. Its result is passed straight up,
 * RESULT_OK or RESULT_CANCELED, and then this screen finishes, so the screen that opened it sees
 * the same outcome.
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

public class SelectCardTypeActivity extends BaseActivity{

    private ListView listView;
    /**
     * Filled in onCreate and shared by the adapter and the click handler, so a row's position
     * indexes the same map.
     */
    private List<Map<String, String>> list;
    
    public SelectCardTypeActivity(){
    	list = new ArrayList<Map<String, String>>();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	BaseActivity.app = this;

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		
    	String[] CARD_BILLING_ID = bundle.getStringArray("CARD_BILLING_ID");
    	String[] CARD_PRICE_SHOW = bundle.getStringArray("CARD_PRICE_SHOW");
    	String[] CARD_SYNOK = bundle.getStringArray("CARD_SYNOK");
    	String[] CARD_URL = bundle.getStringArray("CARD_URL");
    	String[] CARD_PASSWORD_NAME = bundle.getStringArray("CARD_PASSWORD_NAME");
    	String[] CARD_NUMBER_NAME = bundle.getStringArray("CARD_NUMBER_NAME");
    	String[] CARD_PRICE_OTHER = bundle.getStringArray("CARD_PRICE_OTHER");
    	String[] CARD_NAME = bundle.getStringArray("CARD_NAME");
    	String[] CARD_SYNERR = bundle.getStringArray("CARD_SYNERR");
    	String[] CARD_CUE = bundle.getStringArray("CARD_CUE");
    	String[] CARD_KEY = bundle.getStringArray("CARD_KEY");
    	String[] CARD_PBNAME = bundle.getStringArray("CARD_PBNAME");


    	// CARD_BILLING_ID sets the row count; each other array must be at least as long, or
    	// indexing throws. For example, 3 IDs give 3 rows.
    	for (int i = 0; i < CARD_BILLING_ID.length; i++)
    	{
    		Map<String,String> tempMap = new HashMap<String, String>();
    		tempMap.put("CARD_BILLING_ID", CARD_BILLING_ID[i]);
    		tempMap.put("CARD_PRICE_SHOW", CARD_PRICE_SHOW[i]);
    		tempMap.put("CARD_SYNOK", CARD_SYNOK[i]);
    		tempMap.put("CARD_URL", CARD_URL[i]);
    		tempMap.put("CARD_PASSWORD_NAME", CARD_PASSWORD_NAME[i]);
    		tempMap.put("CARD_NUMBER_NAME", CARD_NUMBER_NAME[i]);
    		tempMap.put("CARD_PRICE_OTHER", CARD_PRICE_OTHER[i]);
    		tempMap.put("CARD_NAME", CARD_NAME[i]);
    		tempMap.put("CARD_SYNERR", CARD_SYNERR[i]);
    		tempMap.put("CARD_CUE", CARD_CUE[i]);
    		tempMap.put("CARD_KEY", CARD_KEY[i]);
    		tempMap.put("CARD_PBNAME", CARD_PBNAME[i]);
    		list.add(tempMap);
    	}

    // Only CARD_NAME is displayed; the other keys stay in each map for the click handler.
    SimpleAdapter sa = new SimpleAdapter(this, 
				list, 
				R.layout.charge_list_item,
				new String[]{"CARD_NAME"},
				new int[]{R.id.charge_item_text});
		
    listView = new ListView(this);
	listView.setAdapter(sa);
	listView.setOnItemClickListener(listener);
	
	// For Baidu the list and a tip sit together in a vertical layout; otherwise the list alone is
	// the content.
	if(Channel_id==BaseActivity.CHANNEL_BAIDU)
	{
		TextView tipTextView = new TextView(this);
		
		tipTextView.setTextSize(18);
		tipTextView.setGravity(Gravity.CENTER);
		tipTextView.setText("适用范围:全国通用充值卡,暂不支持地方卡,多酷客服联系方式：4000826898");
		
		LinearLayout layout1 = new LinearLayout(this);
		layout1.setBackgroundColor(Color.BLACK);
		layout1.setOrientation(LinearLayout.VERTICAL);
		layout1.addView(listView);
		layout1.addView(tipTextView);
		setContentView(layout1);
	}
	else
	{
		setContentView(listView);
	}
	
    }
    
	@Override
	protected void onResume()
	{
		BaseActivity.app = this;
		super.onResume();
	}	
    
    /**
     * A field initializer, so it already exists when onCreate attaches it to the list.
     */
    private OnItemClickListener listener = new OnItemClickListener()
    {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Map<String, String> map = list.get(position);
			String cardKey = map.get("CARD_KEY");
			String url = map.get("CARD_URL");
			String pbName = map.get("CARD_PBNAME");
			String cardName = map.get("CARD_NAME");
			String priceShow = map.get("CARD_PRICE_SHOW");
			
			Bundle bundle = new Bundle();
			bundle.putString("CARD_KEY", cardKey);
			bundle.putString("CARD_URL", url);
			bundle.putString("CARD_PBNAME", pbName);
			bundle.putString("CARD_NAME", cardName);
			bundle.putString("CARD_PRICE_SHOW", priceShow);

			// app is this screen here, because onCreate and onResume set it.
			Intent intent =new Intent(BaseActivity.app,ChargeActivity.class);
			intent.putExtras(bundle);
			// The request code is what onActivityResult below checks before passing the result on.
			startActivityForResult(intent,REQUEST_CODE_CHARGE);
			Log.i("test",("pos="+position));
		}
    };
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    	// Closes the wait dialog that ChargeActivity opened when it submitted the card.
    	BaseActivity.closeWait();
    	if (requestCode == REQUEST_CODE_CHARGE)
    	{
    		// RESULT_OK comes only when a tag-100 dialog finished ChargeActivity; a back press
    		// gives RESULT_CANCELED.
    		if (resultCode == RESULT_OK)
        	{
        		setResult(RESULT_OK);
        	}
        	else
        	{
        		setResult(RESULT_CANCELED);
        	}
        	// Finishes for this request code whatever the result, so control returns to the
        	// charge-type list.
        	finish();
    	}
    }
}
