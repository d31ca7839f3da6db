/*
 * Card-entry screen, reached from the card list, which gets the card's key, URL and display text
 * from its intent extras. A tap on the button passes the key, URL, card number and password to the
 * native cardDoCharge and shows the wait dialog. The screen is finished with RESULT_OK by
 * BaseActivity.showDialog when tag is 100, or with RESULT_CANCELED on back.
 */
package com.quavarel.charge;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.quarolix.R;

public class ChargeActivity extends BaseActivity
{
	private String cardKey;
	private String url;
	private String pbName;
	private String cardName;
	private String priceShow;

	private Button btn;
	private EditText cardNoEditText;
	private EditText cardPswEditText;
	
	private native void cardDoCharge(String key,String url,String cardNum,String cardPsw);
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);

		// Set before any UI work so that showWait and showDialog attach to this screen.
		BaseActivity.app = ChargeActivity.this;
		
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		
		cardKey = bundle.getString("CARD_KEY");
		url = bundle.getString("CARD_URL");
		pbName = bundle.getString("CARD_PBNAME");
		cardName = bundle.getString("CARD_NAME");
		priceShow = bundle.getString("CARD_PRICE_SHOW");
        
		String info = "您购买的是："+pbName+"\n本次充值"+cardName+priceShow+"，请输入卡号密码";
		// For the Baidu channel the prompt adds card-scope rules and a contact line.
		if(Channel_id==BaseActivity.CHANNEL_BAIDU)
		{
			info = "您购买的是："+pbName+"\n本次充值"+cardName+priceShow+"，请输入卡号密码\n适用范围:全国通用充值卡,暂不支持地方卡,请选择与卡面额相符的金额充值,否则将会导致失败,且卡面额丢失\n多酷客服联系方式：4000826898";
		}
		setContentView(R.layout.charge_fill_info);
		TextView tv = findViewById(R.id.textView1);
		tv.setText(info);
        cardNoEditText = findViewById(R.id.editText1);
        cardNoEditText.setHint("卡号");
        cardPswEditText = findViewById(R.id.editText2);
        cardPswEditText.setHint("密码");
        btn = findViewById(R.id.button1);

        btn.setOnClickListener(new View.OnClickListener()
        {
			@Override
			public void onClick(View v) {
				String cardNum = cardNoEditText.getText().toString();
				String cardPsw = cardPswEditText.getText().toString();
				// An empty number or password makes the tap do nothing, with no message shown.
				if (cardNum == null || cardNum.length() <= 0) return;
				if (cardPsw == null || cardPsw.length() <= 0) return;
				
				cardDoCharge(cardKey, url, cardNum, cardPsw);
				// Shown after the native call returns; it is closed later by showDialog or by the
				// card list's onActivityResult.
				BaseActivity.showWait();
			}
        });	
	}
	
	@Override
	protected void onResume()
	{
		// Restores app when this screen returns to the front.
		BaseActivity.app = this;
		super.onResume();
	}
	
}
