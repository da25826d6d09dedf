/*
 * Shows the "NAME" value of each string map as one Roboto-styled TextView in a class_item_list
 * row. Recycled rows are reused through a ViewHolder stored as the row tag, and the text is set
 * again on each call.
 */
package net.norvonex.student.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import net.norvonex.student.R;

public class ViewBookAdapter extends
		ArrayAdapter<LinkedHashMap<String, String>> {

	Context context;
	Typeface fontRoboto;
	ArrayList<LinkedHashMap<String, String>> data = null;

	public ViewBookAdapter(Context context, int resource,
						   ArrayList<LinkedHashMap<String, String>> objects) {
		super(context, resource, objects);
		this.context = context;
		this.fontRoboto = Typeface.createFromAsset(context.getAssets(),
				"font/Roboto-Regular.ttf");
		this.data = objects;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		final ViewHolder holder;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Each row's data is a whole map, but only one key is read from it.
		final LinkedHashMap<String, String> bookBean = data.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			rowView = inflater.inflate(R.layout.class_item_list, null);
			holder.txtName = (TextView) rowView.findViewById(R.id.txtClasses);
			rowView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		holder.txtName.setTypeface(fontRoboto);
		// The lookup uses the exact key "NAME", and every other entry in the map is ignored. A map
		// without that key gives null to setText.
		holder.txtName.setText(bookBean.get("NAME"));
		return rowView;
	}

	class ViewHolder {
		TextView txtName;
	}
}
