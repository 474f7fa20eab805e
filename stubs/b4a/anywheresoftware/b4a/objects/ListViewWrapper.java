// Stand-in for the B4A runtime's ListViewWrapper (ListView): rows of one or two lines, with an
// optional bitmap; a click raises <name>_itemclick(position, value).
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

public class ListViewWrapper extends ViewWrapper<ListView> {
	private final ArrayList<Item> items = new ArrayList<Item>();
	private TwoLinesLayout twoLines, twoLinesAndBitmap;

	private static class Item {
		CharSequence text1, text2;
		Bitmap bitmap;
		Object value;
		TwoLinesLayout layout;
	}

	/** The look of a row: its height and the two labels that each row's lines copy. */
	public static class TwoLinesLayout {
		private int itemHeight = Common.DipToCurrent(60);
		public final LabelWrapper Label = new LabelWrapper(), SecondLabel = new LabelWrapper();

		TwoLinesLayout(Context context) {
			Label.setObject(new TextView(context));
			SecondLabel.setObject(new TextView(context));
		}

		public void setItemHeight(int height) {
			itemHeight = height;
		}
	}

	private final BaseAdapter adapter = new BaseAdapter() {
		public int getCount() {
			return items.size();
		}

		public Object getItem(int position) {
			return items.get(position).value;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			Item item = items.get(position);
			Context c = parent.getContext();
			LinearLayout row = new LinearLayout(c);
			row.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, item.layout.itemHeight));
			if (item.bitmap != null) {
				ImageView image = new ImageView(c);
				image.setImageBitmap(item.bitmap);
				// The bitmap is fixed at half the row height here (30 by 30 for a 60-pixel row),
				// while B4A's TwoLinesAndBitmap layout has its own ImageView that sets this size.
				row.addView(image, new LinearLayout.LayoutParams(item.layout.itemHeight / 2, item.layout.itemHeight / 2));
			}
			LinearLayout lines = new LinearLayout(c);
			lines.setOrientation(LinearLayout.VERTICAL);
			lines.addView(line(item.layout.Label, item.text1, c));
			lines.addView(line(item.layout.SecondLabel, item.text2, c));
			row.addView(lines);
			return row;
		}
	};

	private static TextView line(LabelWrapper template, CharSequence text, Context c) {
		TextView t = template.getObject(), tv = new TextView(c);
		tv.setText(text);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, t.getTextSize());
		tv.setTextColor(t.getTextColors());
		ViewGroup.LayoutParams lp = t.getLayoutParams();
		tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				lp == null ? LinearLayout.LayoutParams.WRAP_CONTENT : lp.height));
		return tv;
	}

	protected ListView newView(Context context) {
		return new ListView(context);
	}

	@Override
	public void innerInitialize(final BA ba, final String eventName) {
		getObject().setAdapter(adapter);
		// Only ItemClick is tied here, and overriding innerInitialize drops the base click subs;
		// B4A's ListView also raises ItemLongClick(Position, Value).
		if (ba.subExists(eventName + "_itemclick"))
			getObject().setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					ba.raiseEvent(getObject(), eventName + "_itemclick", position, items.get(position).value);
				}
			});
	}

	public TwoLinesLayout getTwoLinesLayout() {
		if (twoLines == null)
			twoLines = new TwoLinesLayout(getObject().getContext());
		return twoLines;
	}

	public TwoLinesLayout getTwoLinesAndBitmap() {
		if (twoLinesAndBitmap == null)
			twoLinesAndBitmap = new TwoLinesLayout(getObject().getContext());
		return twoLinesAndBitmap;
	}

	public void AddTwoLines2(CharSequence text1, CharSequence text2, Object value) {
		add(getTwoLinesLayout(), text1, text2, null, value);
	}

	public void AddTwoLinesAndBitmap2(CharSequence text1, CharSequence text2, Bitmap bitmap, Object value) {
		add(getTwoLinesAndBitmap(), text1, text2, bitmap, value);
	}

	private void add(TwoLinesLayout layout, CharSequence text1, CharSequence text2, Bitmap bitmap, Object value) {
		Item item = new Item();
		item.layout = layout;
		item.text1 = text1;
		item.text2 = text2;
		item.bitmap = bitmap;
		item.value = value;
		items.add(item);
		adapter.notifyDataSetChanged();
	}

	public void Clear() {
		items.clear();
		adapter.notifyDataSetChanged();
	}
}
