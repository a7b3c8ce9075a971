/*
 * Feeds a spinner from a list of DataSpinerPair items and draws each row as a title with an
 * optional icon. The closed view and the dropdown both go through getCustomView, so they share one
 * layout and one set of sizes. The constructor works out those sizes once from App.koefHeight, and
 * they are applied only when a row is first inflated. getPositionById maps a pair's id back to a
 * list index so a caller can preselect an entry.
 */
package com.fendatia.chesstactic.adapters;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendatia.chesstactic.R;

import java.util.ArrayList;

import org.petero.droidfish.App;

public class AdapterSpinnerFilter extends BaseAdapter {
	
	protected int selectedMerchantID = 0;
	public Activity context;
	public ArrayList<DataSpinerPair> data = new ArrayList<DataSpinerPair>();
	public LayoutInflater inflater;
	App app;
	/**
	 * Pixel sizes fixed at construction from App.koefHeight. koef_padding pads the row and the
	 * text, text_size_name is the title size in px, and koef_img_height is the icon's edge.
	 */
	int koef_padding;
	
	public class ViewHolder {
		LinearLayout ll_item;
		TextView tv_cat;
		ImageView img_icon;
		
		
	}
	
	int text_size_name;
	int koef_img_height;

	/**
	 * The application object must be App, or the cast throws ClassCastException. The list is kept
	 * by reference, so later changes made by the caller show up on the next bind.
	 */
	public AdapterSpinnerFilter(Activity context, ArrayList<DataSpinerPair> arr) {
		this.app = (App) context.getApplicationContext();
		this.context = context;
		this.data = arr;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		koef_padding = app.koefHeight(0.005);
		text_size_name = app.koefHeight(0.02);
		koef_img_height = app.koefHeight(0.035);
		
	}
	
	public int getCount() {
		return data.size();
	}

	public Object getItem(int i) {
		return data.get(i);
	}

	/**
	 * The id is just the position, so ids shift when the list is reordered.
	 */
	public long getItemId(int i) {
		return i;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		return getCustomView(position, convertView, parent);
	}

	public View getDropDownView(int position, View convertView,ViewGroup parent) {
		return getCustomView(position, convertView, parent);
	}

	/**
	 * A new row is inflated only when there is no convertView; sizes and paddings are set then and
	 * the holder is stored as the tag. Title and icon are set on every call because a recycled row
	 * still shows the previous item.
	 */
	public View getCustomView(final int position, View convertView,ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_spinner_filter, null);
			
			holder.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);
			holder.ll_item.setPadding(koef_padding, koef_padding, koef_padding, koef_padding);
			
			
			holder.tv_cat = (TextView) convertView.findViewById(R.id.tv_cat);
			holder.tv_cat.setTextSize(TypedValue.COMPLEX_UNIT_PX, text_size_name);
			holder.tv_cat.setPadding(koef_padding, koef_padding, koef_padding, koef_padding);
			
			holder.img_icon = (ImageView) convertView.findViewById(R.id.img_icon);
			holder.img_icon.getLayoutParams().height = koef_img_height;
			holder.img_icon.getLayoutParams().width = koef_img_height;
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		
		
		holder.tv_cat.setText(data.get(position).title);
		
		// imgRes 0 means no icon. INVISIBLE rather than GONE keeps the icon's space reserved in
		// the row.
		if (data.get(position).imgRes == 0) {
			holder.img_icon.setVisibility(View.INVISIBLE);
		} else {
			holder.img_icon.setVisibility(View.VISIBLE);
			holder.img_icon.setImageResource(data.get(position).imgRes);
		}
		
		
		return convertView;
	}

	
	
	/**
	 * Linear search that returns the first index whose id matches, falling back to 0 so the first
	 * entry is chosen. With ids [5, 7, 9], 7 gives 1 and 4 gives 0.
	 */
	public int getPositionById(int order_by_id) {
		for (int i = 0; i < data.size(); i++) {
			if (data.get(i).id == order_by_id) {
				return i;
			}	
		}
		return 0;
	} 

}
