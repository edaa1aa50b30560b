/*
 * Shows a fixed list of nearby-place categories with a search box that narrows it. onCreate fills
 * the items list, binds it to a NearByAdapter, wires item clicks to PoiCategoryClickListener and
 * finally attaches NearByTextWatcher. filterItems and refreshItems only swap the list handed to
 * the adapter. The items list itself is not changed by filtering.
 */
package com.belrebex.hospital.shengzhong.navigation;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.belrebex.hospital.shengzhong.pockethospital.R;
import com.belrebex.hospital.shengzhong.navmap.AppManager;

import java.util.ArrayList;
import java.util.List;

public class NearBy extends Activity {

	private EditText searchEditText;
	private NearByAdapter adapter;

	private List items = new ArrayList();

	private TextWatcher textWatcher = new NearByTextWatcher(this);

	private void initSearchBox() {
		searchEditText = (EditText) findViewById(R.id.searchEditText);
		searchEditText.addTextChangedListener(textWatcher);

	}

	/**
	 * Case-sensitive substring match over the items, in their order. For example, the constraint
	 * "店" keeps 药店 and 酒店, and an empty constraint keeps all four. The method needs the adapter
	 * that onCreate creates.
	 */
	final void filterItems(CharSequence constraint) {
		List filtered = new ArrayList();
		// 关键字过滤

		for (int i = 0; i < items.size(); i++) {
			String item = (String) items.get(i);
			if (item.contains(constraint)) {
				filtered.add(item);
			}
		}
		adapter.setItems(filtered);
	}

	/**
	 * Restores the full, unfiltered list.
	 */
	final void refreshItems() {
		adapter.setItems(items);
	}
	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.activity_nearby);
	        AppManager.getInstance().register(this);
	        Button returnButton = (Button) findViewById(R.id.btn_name);
	        returnButton.setOnClickListener(new FinishClickListener(this));
	        //添加周边信息
	        items.add("药店");
	        items.add("酒店");
	        items.add("银行");
	        items.add("加油站");
	        ListView listView = (ListView) findViewById(R.id.name);
	        adapter = new NearByAdapter(this,items);
	        listView.setAdapter(adapter);
	        listView.setOnItemClickListener(new PoiCategoryClickListener(this));
	        // 初始化查询框
	        initSearchBox();
	    }
}
