/*
 * Fills a ListView with book entries stored as string maps, showing each map's "Name" value in
 * Roboto. A tap on the text calls openBookPDF on the ReadBook with the row's position. Rows reuse
 * a ViewHolder taken from the view's tag, and the listener is replaced on every getView call. This
 * way, a recycled row reports the position it currently shows rather than the one it was first
 * built for.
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
import net.norvonex.student.ReadBook;

public class ReadBookAdapter extends ArrayAdapter<LinkedHashMap<String, String>> {
    Context context;
    ArrayList<LinkedHashMap<String, String>> data = null;
    Typeface fontRoboto;
    ReadBook rbBook = null;

    public ReadBookAdapter(Context context, int textViewResourceId,ArrayList<LinkedHashMap<String, String>> data, ReadBook rbBook) {
        super(context, textViewResourceId, data);
        this.context = context;
        fontRoboto = Typeface.createFromAsset(context.getAssets(),
                "font/Roboto-Regular.ttf");
        this.data = data;
        this.rbBook = rbBook;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder holder;
        // The map is read before the recycling branch, so a position past the end throws before
        // any view work.
        LinkedHashMap<String, String> map = data.get(position);

        if (convertView == null) {
            holder = new ViewHolder();

            convertView = inflater.inflate(R.layout.readbook_item_list, null);

            holder.txtName = (TextView) convertView.findViewById(R.id.btnAllitem);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.txtName.setTypeface(fontRoboto);
        // A map without a "Name" key passes null, which shows as empty text.
        holder.txtName.setText(map.get("Name"));

        // Only the text view is clickable, not the whole row.
        holder.txtName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // rbBook must be non-null; it is not checked in the constructor and is first
                // dereferenced here, on a tap.
                rbBook.openBookPDF(position);
            }
        });

        return convertView;
    }

    class ViewHolder {
        TextView txtName;
    }
}
