/*
 * The two package constructors take the context and item name from either sheet handler's screen
 * and pass them to the public one; a click opens the search in whatever app handles the web
 * address.
 */
package com.belrebex.hospital.shengzhong.sheet;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.net.URLEncoder;

/**
 * "确定" of the "no explanation found" prompt: opens a Baidu web search for the item's name in the
 * browser.
 */
public class BaiduSearchListener implements DialogInterface.OnClickListener {

	final Context context;
	final String itemName;

	/**
	 * pendingTitle is read once here, so a later change to it does not reach this listener.
	 */
	BaiduSearchListener(SheetMessageHandler handler) {
		this(handler.sheet, handler.sheet.pendingTitle);
	}

	BaiduSearchListener(SheetMessageHandler2 handler) {
		this(handler.owner, handler.owner.reportName);
	}

	public BaiduSearchListener(Context context, String itemName) {
		this.context = context;
		this.itemName = itemName;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			// URLEncoder turns spaces into "+" and other non-ASCII characters into UTF-8 percent
			// escapes, e.g. "a b" becomes "a+b".
			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse("https://www.baidu.com/s?wd=" + URLEncoder.encode(itemName, "UTF-8")));
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
