/*
 * Fills list rows with expert data from a JSONArray, one row per element. getView reuses recycled
 * rows through an ExpertViewHolder kept in the row's tag, then reads id, prompt, name, title and
 * speciality from the element. The photo comes first from a PNG on external storage named after
 * the id, then from ImageLoader, then from a default drawable. An image that arrives later reaches
 * the row through ExpertImageCallback, which finds the ImageView by the id stored in its tag.
 */
package com.belrebex.hospital.shengzhong.experts;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.hospital.shengzhong.navmap.BitmapUtil;
import com.belrebex.hospital.shengzhong.navmap.ImageCallback;
import com.belrebex.hospital.shengzhong.navmap.ImageLoader;
import com.belrebex.hospital.shengzhong.pockethospital.R;

import org.json.JSONArray;
import org.json.JSONException;

public class ExpertAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	private JSONArray experts;
	private ImageLoader imageLoader;
	private ImageCallback imageCallback;

	public ExpertAdapter(Context context,JSONArray experts,ListView listView,String baseURL) {
		this.context = context;
		this.experts = experts;
		inflater = LayoutInflater.from(context);
		// The callback needs the ListView so it can find a row's ImageView by its tag once a load
		// finishes.
		imageCallback=new ExpertImageCallback(this, listView);
		imageLoader = new ImageLoader(baseURL);
	}

	@Override
	public int getCount() {
		return this.experts.length();
	}

	/**
	 * Positions carry no item object and no stable id; getView reads the JSONArray by position
	 * instead.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ExpertViewHolder holder;

		// A null convertView means a new row: inflate it, look up its views once, and keep them in
		// a holder set as the row's tag.
		if (convertView == null) {
			holder = new ExpertViewHolder(this);
			convertView = inflater.inflate(R.layout.expert_listitems, null);
			holder.photoView = (ImageView) convertView
					.findViewById(R.id.expImageView);
			holder.nameView = (TextView) convertView.findViewById(R.id.tvname);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.tvtitle);
			holder.specialityView = (TextView) convertView
					.findViewById(R.id.tvspeciality);
			holder.numberView = (TextView) convertView.findViewById(R.id.expert_num);
			convertView.setTag(holder);
		} else {
			holder = (ExpertViewHolder) convertView.getTag();
		}
		// A missing id or prompt throws before the photo is set, so a recycled row keeps its old
		// photo and texts; the exception is only printed.
		try {
			String id = experts.getJSONObject(position).getString("id");
			String prompt = experts.getJSONObject(position).getString("prompt");
			String path=Environment.getExternalStorageDirectory()+"/expert/"+id+".png";
			// Tagging the view with the id lets ExpertImageCallback find it. A recycled row takes
			// the new id at once, so an image for the old id no longer matches it.
			holder.photoView.setTag(id);
			Bitmap bit=BitmapUtil.decodeFile(path); //load from sd card
			if(bit!=null)
			{
				holder.photoView.setImageBitmap(bit);
			}
			else
			{
				// When this returns null the default drawable shows here, and the callback given
				// to the loader can set the image later.
				Bitmap bitmap = imageLoader.loadImage(id,imageCallback);
				if (bitmap != null) {
					holder.photoView.setImageBitmap(bitmap);
				} else
					holder.photoView.setImageResource(R.drawable.doctor_big);
			}
			
			holder.nameView.setText(experts.getJSONObject(position).getString(
					"name"));
			holder.titleView.setText(experts.getJSONObject(position)
					.getString("title"));
			holder.specialityView.setText(experts.getJSONObject(position)
					.getString("speciality"));
			// A prompt equal to 无号 shows in gray. Any other value shows in the greenlight colors,
			// e.g. a prompt of 3 shows as 剩3.
			if(prompt.equals("无号"))
			{
				holder.numberView.setText("无号");
				holder.numberView.setTextColor(Color.GRAY);
			}
			else
			{
				holder.numberView.setText("剩"+prompt);
				ColorStateList greenList;
				Resources res=context.getResources();          
				greenList=res.getColorStateList(R.color.greenlight); 
				holder.numberView.setTextColor(greenList);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return convertView;
	}
}
