/*
 * Keeps the two TextViews of one floor row so getView can reuse them without calling findViewById
 * again.
 */
package com.belrebex.hospital.shengzhong.navigation;

import android.widget.TextView;

/**
 * 缓存列表项中的视图
 */
class FloorViewHolder {  
    final FloorList floorList;
	TextView alphaView;
	TextView nameView;
	
	FloorViewHolder(FloorList floorList){
		this.floorList=floorList;
	}
	
}
