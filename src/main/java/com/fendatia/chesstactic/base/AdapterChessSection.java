/*
 * Shows the chess sections as rows with a localized title, a completed count and an arrow. The
 * section whose id equals app.filter1_index is highlighted by swapping the main and background
 * colours. Sizes are computed once in the constructor and applied only when a row is inflated. The
 * ViewHolder keeps the looked-up views, so later binds only set text and colours. updateArrayList
 * replaces the list, and the change shows when the list view redraws.
 */
package com.fendatia.chesstactic.base;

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

public class AdapterChessSection extends BaseAdapter {
	
	public Activity context;
	public ArrayList<DataChessSection> data = new ArrayList<DataChessSection>();
	public LayoutInflater inflater;
	App app;
	
	/**
	 * Pixel sizes fixed at construction. Padding and text size follow App.koefHeight, while the
	 * arrow width uses koefWidth.
	 */
	final int text_size_name;
	final int koef_padding, koef_img_width;

	public AdapterChessSection(Activity context, ArrayList<DataChessSection> arr) {
		this.app = (App) context.getApplicationContext();
		this.context = context;
		this.data = arr;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		koef_padding = app.koefHeight(0.01);
		text_size_name = app.koefHeight(0.026);
		koef_img_width = app.koefWidth(0.03);
	}
	 
	public void updateArrayList(ArrayList<DataChessSection> arr) {
		data = arr;
	}
    
	public int getCount() {
		return data.size();
	}

	public Object getItem(int i) {
		return data.get(i);
	}

	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int i, View convertView, ViewGroup viewGroup) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_chess_section, null);
			
			LinearLayout ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);
			ll_item.setPadding(koef_padding, koef_padding, koef_padding, koef_padding);
			
			TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			tv_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, text_size_name);	
			
			TextView tv_deatils = (TextView) convertView.findViewById(R.id.tv_deatils);
			// Details text is 2 px smaller than the name.
			tv_deatils.setTextSize(TypedValue.COMPLEX_UNIT_PX, text_size_name - 2);	
			
			
			ImageView img_arrow = (ImageView) convertView.findViewById(R.id.img_arrow);
			img_arrow.getLayoutParams().width = koef_img_width;
			
			
			holder = new ViewHolder(ll_item, tv_name, tv_deatils, img_arrow);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		holder.tv_name.setText(data.get(i).title);
		// This second setText decides the shown name: the chess_section_title array indexed by id
		// - 1. Section ids must therefore run from 1 to the array length, so id 1 reads element 0.
		holder.tv_name.setText(context.getResources().getStringArray(R.array.chess_section_title)[data.get(i).id - 1]);
		
		// The # in completed_text is replaced by the done count, and the total is appended after a
		// space; with 3 done of 20, # becomes 3 and " 20" follows.
		holder.tv_deatils.setText(
				context.getString(R.string.completed_text).replace("#", data.get(i).count_chess_problems_done+"") 
				+ " " + data.get(i).count_chess_problems);
		
		// Both branches set all three colours, because a recycled row would otherwise keep the
		// previous section's highlight.
		if (app.filter1_index == data.get(i).id) {
			holder.tv_name.setTextColor(context.getResources().getColor(R.color.main_color));
			holder.tv_deatils.setTextColor(context.getResources().getColor(R.color.main_color));
			holder.ll_item.setBackgroundColor(context.getResources().getColor(R.color.bg_color));
		} else {
			holder.tv_name.setTextColor(context.getResources().getColor(R.color.bg_color));
			holder.tv_deatils.setTextColor(context.getResources().getColor(R.color.bg_color));
			holder.ll_item.setBackgroundColor(context.getResources().getColor(R.color.main_color));
		}
		
		return convertView;
	}

	
	/**
	 * Immutable holder filled once at inflation and read back from the view's tag.
	 */
	class ViewHolder {
		final LinearLayout ll_item;
		final TextView tv_name, tv_deatils;
		final ImageView img_arrow;
		public ViewHolder(LinearLayout ll_item, TextView tv_name,  TextView tv_deatils, ImageView img_arrow) {
			this.ll_item = ll_item;
			this.tv_name = tv_name;
			this.tv_deatils = tv_deatils;
			this.img_arrow = img_arrow;
		}
	}
}
