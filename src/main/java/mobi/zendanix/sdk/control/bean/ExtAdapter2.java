/*
 * Row adapter like ExtAdapter but with view recycling: getView lays out a row only when no view is
 * passed in, keeps its icon and two text views in a ViewHolder stored as the row's tag, and
 * refills them from the row's map on each call. The "macth" text turns blue for one specific value
 * and light grey otherwise. The item click listener is installed on the parent AdapterView rather
 * than on rows, and changeBg shares a static selection with every instance, relying on setList
 * having sized the flag array.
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mobi.zendanix.sdk.control.activity.ChoiceActivity;
import mobi.zendanix.sdk.control.utils.DecoratorMain;
import mobi.zendanix.sdk.control.utils.ResourceLoader;

public class ExtAdapter2 extends BaseAdapter {
	private Context context;
	private List<Map<String, String>> list;
	public static final int LL_ID = 1004;
	public static final int BODY_ID = 1005;
	/**
	 * -1 means no row selected since the last setList; static, so shared across instances.
	 */
	private static int whichClick = -1;
	private static boolean[] isFocused;
	int width;
	int height;
	ResourceLoader resourceLoader;
	private android.view.View.OnFocusChangeListener onFocusChangeListener;
	private android.widget.AdapterView.OnItemClickListener onClickListener;

	public ExtAdapter2(Context context, List<Map<String, String>> list) {
		super();
		this.context = context;
		this.setList(list);
		width = ChoiceActivity.width;
		height = ChoiceActivity.height;
		resourceLoader = new ResourceLoader();

	}

	public void setFocusChangeListener(
			android.view.View.OnFocusChangeListener listener) {
		this.onFocusChangeListener = listener;
	}

	public void setOnItemClickListener(
			android.widget.AdapterView.OnItemClickListener listener) {
		this.onClickListener = listener;
	}

	/**
	 * Caches the row's child views so recycled rows skip the layout work and child lookup.
	 */
	static class ViewHolder {
		LinearLayout ll;
		TextView body;
		TextView end;
		ImageView head;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {

		ViewHolder holder;
		// Only a fresh row is laid out; the row height is a seventh of ChoiceActivity's height and
		// children an eighth, for example 154 px and 135 px for 1080.
		if (convertView == null) {
			Log.d("getView", getClass().getSimpleName() + "get");
			holder = new ViewHolder();
			holder.ll = new LinearLayout(context);
			holder.ll.setId(LL_ID);
			holder.ll.setOrientation(LinearLayout.HORIZONTAL);

			AbsListView.LayoutParams llp = new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			llp.height = height / 7;

			// The first drawable and two copies of a second are handed to setStateImage for the
			// row background.
			DecoratorMain.setStateImage(holder.ll,
					ResourceLoader.getBitmapDrawable("xzsbtiao12.png"),
					ResourceLoader.getBitmapDrawable("xzsbtiao11.png"),
					ResourceLoader.getBitmapDrawable("xzsbtiao11.png"));

			holder.ll.setLayoutParams(llp);
			ImageView head = new ImageView(context);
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
			TextView end = new TextView(context);
			end.setGravity(Gravity.CENTER_VERTICAL);
			LinearLayout.LayoutParams endP = new LinearLayout.LayoutParams(0,
					height / 8, 1.6f);
			endP.gravity = Gravity.CENTER_VERTICAL;
			endP.leftMargin = 20;
			end.setLayoutParams(endP);

			holder.ll.addView(head);
			holder.ll.addView(body);
			holder.ll.addView(end);

			// Children are made non-focusable so focus goes to the row container rather than to
			// them.
			head.setFocusable(false);
			body.setFocusable(false);
			end.setFocusable(false);

			holder.head = head;
			holder.body = body;
			holder.end = end;
			convertView = holder.ll;
			convertView.setTag(holder);
		} else {
			// A recycled row reuses its holder; fields are only overwritten for keys present in
			// the map, so a missing key or a "type" other than "x", "1" or "0" leaves the previous
			// row's content showing.
			holder = (ViewHolder) convertView.getTag();
		}
		Set entryset1 = getList().get(position).entrySet();
		Iterator it = entryset1.iterator();
		while (it.hasNext()) {
			Map.Entry mapentry = (Map.Entry) it.next();
			System.out.println(mapentry.getKey() + "/" + mapentry.getValue());
			if (mapentry.getKey().equals("type")) {
				Log.v("getView", "mapentry.getValue() = "
						+ mapentry.getValue());
				if (mapentry.getValue().equals("x"))
					holder.head.setImageDrawable(ResourceLoader
							.getBitmapDrawable("xzsbtubiao3.png"));

				if (mapentry.getValue().equals("1"))
					holder.head.setImageDrawable(ResourceLoader
							.getBitmapDrawable("xzsbtubiao2.png"));

				if (mapentry.getValue().equals("0"))
					holder.head.setImageDrawable(ResourceLoader
							.getBitmapDrawable("xzsbtubiao1.png"));
			} else if (mapentry.getKey().equals("name")) {
				holder.body.setText("" + mapentry.getValue());
				holder.body.setTextSize(50);
			} else if (mapentry.getKey().equals("macth")) {
				holder.end.setText("" + mapentry.getValue());
				holder.end.setTextSize(30);
				// Only an exact match of this literal gets the blue colour; any other value is
				// light grey.
				if (mapentry.getValue().equals("已配置")) {
					holder.end.setTextColor(Color.parseColor("#009DFF"));
				} else {
					holder.end.setTextColor(Color.parseColor("#F8F8F8"));
				}
			}
		}

		// Stores the position on the centre text; rewriting it on every call keeps it correct
		// after recycling.
		holder.body.setTag((Integer) position);
		holder.ll.setOnFocusChangeListener(onFocusChangeListener);
		// Row clicks are reported by the list, so the item click listener goes on the list.
		if (onClickListener != null && arg2 instanceof AdapterView)
			((AdapterView<?>) arg2).setOnItemClickListener(onClickListener);

		return convertView;
	}

	public void changeBg(int i) {
		// The selection index and the array are shared by every instance of this class. setList
		// allocates the array, and i must be a position in the current list.
		isFocused[whichClick == -1 ? 0 : whichClick] = false;
		whichClick = i;
		isFocused[i] = true;

		notifyDataSetChanged();
	}

	/**
	 * Count and ids come straight from the list; an item id is its position.
	 */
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
	 * Replaces the list and reallocates the flags to its size, resetting the selection shared by
	 * all instances; a null list throws here.
	 */
	public void setList(List<Map<String, String>> list) {
		this.list = list;
		isFocused = new boolean[list.size()];
		whichClick = -1;
	}
}
