/*
 * Fills rows of the expert_listitems layout with expert introductions from a JSONArray, one row
 * per element. Rows are recycled through an ExpertIntroViewHolder kept in the row's tag. The
 * expert's name serves both as the ImageLoader key and as the photo's tag, so
 * ExpertIntroImageCallback can find the ImageView when an image arrives. Until then the default
 * drawable shows. The view the layout declares for speciality shows the trimmed introduction.
 */
package com.belrebex.hospital.shengzhong.experts;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.hospital.shengzhong.navmap.ImageCallback;
import com.belrebex.hospital.shengzhong.navmap.ImageLoader;
import com.belrebex.hospital.shengzhong.pockethospital.R;

import org.json.JSONArray;
import org.json.JSONException;

public class ExpertIntroAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private JSONArray experts;
	private ImageLoader imageLoader;
	private ImageCallback imageCallback;
	
	public ExpertIntroAdapter(Context context,JSONArray experts,ListView listView,String baseURL){
		this.experts=experts;
		this.inflater=LayoutInflater.from(context);
		imageCallback=new ExpertIntroImageCallback(this, listView);
		
	    this.imageLoader = new ImageLoader(baseURL);
	}
	@Override
	public int getCount(){
		return this.experts.length();
	}
	/**
	 * There are no item objects or stable ids; getView reads the JSONArray by position.
	 */
	@Override
	public Object getItem(int position){
		return null;
	}

	@Override
	public long getItemId(int position){
		return 0;
	}
	
	@Override
	public View getView(int position,View convertView,ViewGroup parent){
		ExpertIntroViewHolder holder;
		if(convertView==null){
			holder=new ExpertIntroViewHolder(this);
			convertView=inflater.inflate(R.layout.expert_listitems, null);
			holder.photoView=(ImageView)convertView.findViewById(R.id.expImageView);
			holder.nameView=(TextView)convertView.findViewById(R.id.tvname);
			holder.titleView=(TextView)convertView.findViewById(R.id.tvtitle);
			// The introduction goes into the layout's speciality view, because this adapter shares
			// the expert row layout.
			holder.introView=(TextView)convertView.findViewById(R.id.tvspeciality);
			convertView.setTag(holder);
		}else
			holder=(ExpertIntroViewHolder)convertView.getTag();
		// A missing "name" throws a JSONException, which is only logged, and the row keeps the
		// recycled row's values. A missing title or introduction shows empty.
		try {
			String id=experts.getJSONObject(position).getString("name");
			// The name is the tag so that the callback's lookup matches it. A recycled row takes
			// the new name at once.
			holder.photoView.setTag(id);
			Bitmap bitmap=imageLoader.loadImage(id, imageCallback);
			if(bitmap!=null)
				holder.photoView.setImageBitmap(bitmap);
			else
				holder.photoView.setImageResource(R.drawable.doctor_big);
			holder.nameView.setText(experts.getJSONObject(position).getString("name"));
			holder.titleView.setText(experts.getJSONObject(position).optString("title"));
			
			
			// optString gives an empty string when introduce is absent, so trim never sees null.
			String str=experts.getJSONObject(position).optString("introduce");
			holder.introView.setText(str.trim());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return convertView;
	}
}
