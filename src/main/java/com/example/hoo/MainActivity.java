/*
 * Shows the activity_aboutxyy layout and fills one TextView with a fixed line of text at size 30,
 * set to scroll horizontally and take focus.
 */
package com.example.hoo;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.wz66.wzplus.R;

public class MainActivity extends Activity{

  TextView mTextView;
  
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aboutxyy);
		
		mTextView = (TextView)findViewById(R.color.b1);
		mTextView.setText("沉鱼落雁，闭月羞花，美的无处藏，人在身旁，如沐春光");
		mTextView.setTextSize(30);
		mTextView.setHorizontallyScrolling(true);
		mTextView.setFocusable(true);
	}
}
