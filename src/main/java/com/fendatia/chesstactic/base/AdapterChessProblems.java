/*
 * Binds a list of chess problems to rows showing the problem number, a small board and status
 * icons. Each bind decrypts the problem's stored FEN through app.mcrypt, parses it with TextIO and
 * puts the position on the row's ChessBoardPlay. The lock comes from App.isBuyContent, while the
 * done and favourite marks come from the item. Taps on the note and favourite controls go to the
 * FirstActivity listener with the problem id and an action code. setComments and setFavoriteStatus
 * let the caller write the outcome back into the list.
 */
package com.fendatia.chesstactic.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendatia.chesstactic.R;
import com.fendatia.chesstactic.activities.FirstActivity;

import java.util.ArrayList;

import org.petero.droidfish.App;
import org.petero.droidfish.ChessBoardPlay;
import org.petero.droidfish.gamelogic.ChessParseError;
import org.petero.droidfish.gamelogic.Position;
import org.petero.droidfish.gamelogic.TextIO;

public class AdapterChessProblems extends BaseAdapter {
	
	public ArrayList<DataChessProblem> data = new ArrayList<DataChessProblem>();
	public LayoutInflater inflater;
	
	Context context;
	App app;
	private LayoutInflater mLayoutInflater;
	/**
	 * May be null, and then every click handler does nothing.
	 */
	private FirstActivity.OnGameActionClickListener mClickListener = null;
	
	/**
	 * Pixel sizes computed once in the constructor from App.koefHeight and applied only when a row
	 * is inflated.
	 */
	int text_size_name, koef_padding, koef_img_height;

	public AdapterChessProblems(Context ctx, ArrayList<DataChessProblem> arr, FirstActivity.OnGameActionClickListener click) {
		this.app = (App) ctx.getApplicationContext();
		mLayoutInflater = LayoutInflater.from(ctx);
		this.context = ctx;
		this.mClickListener = click;
		setArrayMyData(arr);
		
		koef_padding = app.koefHeight(0.01);
		text_size_name = app.koefHeight(0.031);
		koef_img_height = app.koefHeight(0.05);
		
	}
	
	public ArrayList<DataChessProblem> getArrayMyData() {
		return data;
	}

	public void setArrayMyData(ArrayList<DataChessProblem> arrayMyData) {
		this.data = arrayMyData;
	}
    
	public int getCount() {
		return data.size();
	}

	public Object getItem(int i) {
		return data.get(i);
	}
	
	/**
	 * Returns the problem's own id rather than its position, or 0 for a null entry.
	 */
	public long getItemId(int position) {
		DataChessProblem md = data.get(position);
		if (md != null) return md.id;
		return 0;
	}
	
	public class ViewHolder {
		TextView tv_number, tv_comments;
		ImageView img_done, img_favor, img_lock, img_comments;
		ChessBoardPlay cb;
		
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.item_chess_problem, null);
			
			holder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
			holder.tv_number.setTextSize(TypedValue.COMPLEX_UNIT_PX , text_size_name);
			holder.tv_number.setPadding(koef_padding, 0, koef_padding, 0);
			
			holder.tv_comments = (TextView) convertView.findViewById(R.id.tv_comments);
			// Note text is 9 px smaller than the number text; if text_size_name were 31, notes
			// would be 22 px.
			holder.tv_comments.setTextSize(TypedValue.COMPLEX_UNIT_PX , text_size_name - 9);
			holder.tv_comments.setPadding(0, 0, koef_padding, koef_padding);
			
			holder.cb = (ChessBoardPlay) convertView.findViewById(R.id.loadfen_chessboard);
			
			holder.img_lock = (ImageView) convertView.findViewById(R.id.img_lock);
			
			holder.img_favor = (ImageView) convertView.findViewById(R.id.img_favor);
			holder.img_favor.getLayoutParams().height = koef_img_height;
			holder.img_favor.getLayoutParams().width = koef_img_height;
			holder.img_favor.setPadding(0, koef_padding, koef_padding, 0);
			
			
			holder.img_done = (ImageView) convertView.findViewById(R.id.img_done);
			// The done mark is twice the edge of the favourite and note icons.
			holder.img_done.getLayoutParams().height = koef_img_height * 2;
			holder.img_done.getLayoutParams().width = koef_img_height * 2;
			
			holder.img_comments = (ImageView) convertView.findViewById(R.id.img_comments);
			holder.img_comments.getLayoutParams().height = koef_img_height;
			holder.img_comments.getLayoutParams().width = koef_img_height;
			holder.img_comments.setPadding(0, 0, koef_padding, koef_padding);
			
			
			
			convertView.setTag(holder);
			
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		
		final DataChessProblem df = data.get(position);
		
		holder.tv_number.setText(df.number+"");
		
		/*decrypt fen*/
		Position chessPos = null;
		try {
			// Decryption and parsing run on every bind, including for recycled rows.
			String fen = new String(app.mcrypt.decrypt(df.getFen2()));
			chessPos = TextIO.readFEN(fen);		
		}
		catch (ChessParseError e) {
			// A parse error carries the position read so far, and that position is shown instead.
			chessPos = e.pos;
		} catch (Exception e) {
			// Any other failure leaves chessPos null, and the board keeps whatever it was showing
			// before.
			e.printStackTrace();
		}
		
		if(chessPos != null) {
			holder.cb.setPosition(chessPos);
		}
		
		/*setup status*/
		if(df.is_end) {
			holder.img_done.setVisibility(View.VISIBLE);
		} else {
			holder.img_done.setVisibility(View.GONE);
		}
		
		/*setup locked*/
		if(app.isBuyContent(df.number)) {
			// The lock is hidden only when App reports this problem number as bought.
			holder.img_lock.setVisibility(View.GONE);
		} else {
			holder.img_lock.setVisibility(View.VISIBLE);
		}
		
		/*setup favorite*/
		if(df.is_favor) {
			// The tag stores the current favourite state on the icon view itself.
			holder.img_favor.setTag(true);
			holder.img_favor.setImageResource(R.drawable.icon_favor_on_small);
		} else {
			holder.img_favor.setTag(false);
			holder.img_favor.setImageResource(R.drawable.icon_favor_off_small);
		}
		
		
		/*show hide comments*/
		if (df.note.equals("")) {
			// An empty note shows the note icon instead of the text. df.note must not be null, or
			// equals throws.
			holder.tv_comments.setVisibility(View.GONE);
			holder.img_comments.setVisibility(View.VISIBLE);
		} else {
			holder.tv_comments.setVisibility(View.VISIBLE);
			holder.img_comments.setVisibility(View.GONE);
			holder.tv_comments.setText(df.note);
		}
		
		// Listeners are set again on every bind so a recycled row reports the id for this
		// position. The icon and the note text both send ACTION_CLICK_COMMENTS; the favourite icon
		// sends ACTION_CLICK_FAVORITE.
		holder.img_comments.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mClickListener != null){
					mClickListener.onClick(data.get(position).id, FirstActivity.ACTION_CLICK_COMMENTS);
				}
			}
		});
		
		holder.tv_comments.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mClickListener != null){
					mClickListener.onClick(data.get(position).id, FirstActivity.ACTION_CLICK_COMMENTS);
				}
			}
		});
		 
		holder.img_favor.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mClickListener != null){
					mClickListener.onClick(data.get(position).id, FirstActivity.ACTION_CLICK_FAVORITE);
				}
			}
		});
		
		return convertView;
	}

	/**
	 * Updates only the first item with a matching id and ignores ids that are not found. The row
	 * shows the change on its next bind.
	 */
	public void setComments(int id_game, String comment) {
		for (int i=0;i<data.size();i++) {
			if(data.get(i).id == id_game) {
				data.get(i).setNote(comment);
				break;
			}
		}
	}


	/**
	 * Same search as setComments; only the in-memory flag changes, so it must be stored elsewhere
	 * to last.
	 */
	public void setFavoriteStatus(int gameID, boolean status) {
		for (int i=0;i<data.size();i++) {
			if(data.get(i).id == gameID) {
				data.get(i).is_favor = status;
				break;
			}
		}
	}

}
