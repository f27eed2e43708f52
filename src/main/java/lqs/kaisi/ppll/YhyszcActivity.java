package lqs.kaisi.ppll;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

/**
 * Shows the user agreement or the privacy policy: the page given as extra "url" under the title
 * given as extra "label".
 */
public class YhyszcActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yhyszc);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText(getIntent().getStringExtra("label"));
		WebView webview = (WebView) findViewById(R.id.webview);
		webview.loadUrl(getIntent().getStringExtra("url"));
	}
}
