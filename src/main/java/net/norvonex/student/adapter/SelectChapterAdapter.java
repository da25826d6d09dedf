/*
 * Binds ChapterBean objects to checkable list rows that show the chapter name and a "Chapter :- n"
 * label counted from one. getView reuses recycled rows through a ViewHolder kept in the row tag.
 * The checkbox listener is attached once per inflated row and writes the checked state back into
 * the bean found through the position tag, which getView refreshes on every bind.
 */
package net.norvonex.student.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.ArrayList;

import net.norvonex.common.ChapterBean;
import net.norvonex.student.R;
import net.norvonex.student.views.CheckBox;

public class SelectChapterAdapter extends ArrayAdapter<ChapterBean> {

	ArrayList<ChapterBean> data = null;
	Context context;
	Typeface fontRoboto;

	public SelectChapterAdapter(Context context, int resource,
								ArrayList<ChapterBean> list) {
		super(context, resource, list);
		this.context = context;
		this.fontRoboto = Typeface.createFromAsset(context.getAssets(),
				"font/Roboto-Regular.ttf");
		this.data = list;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		final ViewHolder holder;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The bean comes from the same list handed to super, so checked states the listener stores
		// stay with the adapter's items when rows scroll away.
		final ChapterBean bookBean = data.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			rowView = inflater
					.inflate(R.layout.test_gen_select_chap_list, null);
			holder.txtName = (TextView) rowView.findViewById(R.id.txtBookName);
			holder.txtPrice = (TextView) rowView.findViewById(R.id.txtPrice);
			holder.ch = (CheckBox) rowView.findViewById(R.id.chChapter);
			// The listener outlives any single position because the row is recycled, so it reads
			// the position from the checkbox tag instead of capturing one.
			holder.ch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
											 boolean isChecked) {
					int getPosition = (Integer) buttonView.getTag();
					data.get(getPosition).setChecked(buttonView.isChecked());
				}
			});

			rowView.setTag(holder);
			rowView.setTag(R.id.txtBookName, holder.txtName);
			rowView.setTag(R.id.chChapter, holder.txtPrice);

		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		// This tag must be set before setChecked below, because setChecked can fire the listener,
		// which unboxes this tag. Without it a new row would fail on a null tag, and a recycled
		// row would write this bean's state into the previous position's bean.
		holder.ch.setTag(position);
		holder.txtName.setTypeface(fontRoboto);
		holder.txtName.setText(bookBean.getChapterName());

		holder.txtPrice.setTypeface(fontRoboto);
		// The label counts from one, so position 0 shows "Chapter :- 1".
		holder.txtPrice.setText("Chapter :- " + (position + 1));

		holder.ch.setChecked(bookBean.isChecked());
		return rowView;
	}

	class ViewHolder {
		TextView txtName;
		TextView txtPrice;
		CheckBox ch;
	}
}
