/*
 * Loads a page in a WebView under the AbActivity title bar: the "title" extra, or empty text if
 * absent, sets the title, and the "url" extra is loaded after the bar is styled.
 */
package com.dratetia.easybuymedicine;

import android.os.Bundle;
import android.webkit.WebView;

import com.dratetia.Ab.AbActivity;

public class WebViewActivity extends AbActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.webview);
		String title = getIntent().getStringExtra("title");
		if(title==null){
			title="";
		}
		setTitleText(title);
		setLogo(R.drawable.button_selector_back);
		setTitleLayoutBackground(R.color.white);
		setBottomLine(206, 206, 206);
		String url = getIntent().getStringExtra("url");
		WebView web = (WebView)this.findViewById(R.id.webview);
		web.loadUrl(url);

	}

}
