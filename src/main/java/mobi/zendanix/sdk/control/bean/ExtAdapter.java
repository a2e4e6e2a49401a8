/*
 * Backs a list of selectable rows, each built from one map of strings: the value under "type"
 * picks an icon, "name" fills the centre text and "macth" fills the right-hand text. getView sizes
 * each row from ChoiceActivity's screen height and attaches the listeners given through the three
 * setters. changeBg records one selected position in a static flag array that setList sizes to the
 * list, so setList must run first, which the constructor ensures.
 */
package mobi.zendanix.sdk.control.bean;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mobi.zendanix.sdk.control.activity.ChoiceActivity;
import mobi.zendanix.sdk.control.utils.ResourceLoader;

public class ExtAdapter extends BaseAdapter {
	private Context context;
	private List<Map<String, String>> list;
	/**
	 * Set on every row and on its centre text, allowing lookup with findViewById.
	 */
	public static final int LL_ID = 1004;
	public static final int BODY_ID = 1005;
	/**
	 * Static, so one selection is shared by every ExtAdapter instance; -1 means nothing selected
	 * since the last setList.
	 */
	private static int whichClick = -1;
	/**
	 * One flag per row, allocated by setList to the list's length.
	 */
	private static boolean[] isFocused;
	/**
	 * Copied once from ChoiceActivity's static fields at construction; only height feeds the
	 * layout.
	 */
	int width;
	int height;
	ResourceLoader resourceLoader;
	private android.view.View.OnTouchListener onTouchListener;
	private android.view.View.OnFocusChangeListener onFocusChangeListener;
	private android.view.View.OnClickListener onClickListener;

	public ExtAdapter(Context context, List<Map<String, String>> list) {
		super();
		this.context = context;
		this.setList(list);
		width = ChoiceActivity.width;
		height = ChoiceActivity.height;
		resourceLoader = new ResourceLoader();

	}

	public void setTouchListener(android.view.View.OnTouchListener listener) {
		this.onTouchListener = listener;
	}

	public void setFocusChangeListener(
			android.view.View.OnFocusChangeListener listener) {
		this.onFocusChangeListener = listener;
	}

	public void setOnClickListener(android.view.View.OnClickListener listener) {
		this.onClickListener = listener;
	}

	/**
	 * Overwritten on every getView call, so they refer to the most recently built row, not to any
	 * particular position.
	 */
	public LinearLayout ll;
	public TextView end;

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		// A new row is built on each call; convertView is ignored, so rows are never recycled.
		ll = new LinearLayout(context);
		ll.setFocusable(true);
		ll.setClickable(true);
		ll.setId(LL_ID);
		ll.setOrientation(LinearLayout.HORIZONTAL);

		AbsListView.LayoutParams llp = new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// Rows are a seventh of the height and their children an eighth; with height 1080 that is
		// 154 px rows and 135 px children.
		llp.height = height / 7;

		ll.setBackground(ResourceLoader.getBitmapDrawable("xzsbtiao12.png"));

		ll.setLayoutParams(llp);

		ImageView head = new ImageView(context);
		// Widths split by weight 2 : 7 : 1.6, about 19%, 66% and 15% of the row, with the end text
		// also losing its 20 px left margin.
		LinearLayout.LayoutParams headP = new LinearLayout.LayoutParams(0,
				height / 8, 2);
		headP.gravity = Gravity.CENTER;
		head.setLayoutParams(headP);

		TextView body = new TextView(context);
		body.setSingleLine();
		body.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
		body.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams bodyP = new LinearLayout.LayoutParams(0,
				height / 8, 7);
		bodyP.gravity = Gravity.CENTER;
		body.setLayoutParams(bodyP);
		body.setId(BODY_ID);
		end = new TextView(context);
		end.setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout.LayoutParams endP = new LinearLayout.LayoutParams(0,
				height / 8, 1.6f);
		endP.gravity = Gravity.CENTER_VERTICAL;
		endP.leftMargin = 20;
		end.setLayoutParams(endP);

		Log.d("getView", getClass().getSimpleName() + "get");
		// Each entry is matched by key; a "type" other than "x", "1" or "0" leaves the icon empty,
		// and other keys are ignored.
		Set entryset1 = getList().get(position).entrySet();
		Iterator it = entryset1.iterator();
		while (it.hasNext()) {
			Map.Entry mapentry = (Map.Entry) it.next();
			System.out.println(mapentry.getKey() + "/" + mapentry.getValue());
			if (mapentry.getKey().equals("type")) {
				Log.v("getView", "mapentry.getValue() = "
						+ mapentry.getValue());
				if (mapentry.getValue().equals("x"))
					head.setImageDrawable(ResourceLoader
							.getBitmapDrawable("xzsbtubiao3.png"));

				if (mapentry.getValue().equals("1"))
					head.setImageDrawable(ResourceLoader
							.getBitmapDrawable("xzsbtubiao2.png"));

				if (mapentry.getValue().equals("0"))
					head.setImageDrawable(ResourceLoader
							.getBitmapDrawable("xzsbtubiao1.png"));
			} else if (mapentry.getKey().equals("name")) {
				body.setText("" + mapentry.getValue());
				body.setTextSize(50);
			} else if (mapentry.getKey().equals("macth")) {
				end.setText("" + mapentry.getValue());
				end.setTextSize(30);
				end.setTextColor(Color.parseColor("#F8F8F8"));
			}
		}
		ll.addView(head);
		ll.addView(body);
		ll.addView(end);

		// The position is stored on the centre text so a listener given the row can recover which
		// item it belongs to.
		body.setTag((Integer) position);

		// The same listener objects go on every row; one never set is null and attaches nothing.
		ll.setOnTouchListener(onTouchListener);
		ll.setOnFocusChangeListener(onFocusChangeListener);
		ll.setOnClickListener(onClickListener);
		return ll;
	}

	public void changeBg(int i) {
		// The first call clears index 0 because no row has been selected yet. The index i must be a
		// position in the current list.
		isFocused[whichClick == -1 ? 0 : whichClick] = false;
		whichClick = i;
		isFocused[i] = true;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return getList().size();
	}

	@Override
	public Object getItem(int position) {
		return getList().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public List<Map<String, String>> getList() {
		return list;
	}

	/**
	 * Replaces the list and allocates a fresh flag array of its size, resetting the selection for
	 * all instances; a null list throws at list.size().
	 */
	public void setList(List<Map<String, String>> list) {
		this.list = list;
		isFocused = new boolean[list.size()];
		whichClick = -1;
	}

}
