/*
 * Fills a ListView with each BookBean's chapter name in Roboto. A ViewHolder stored as the row's
 * tag lets a recycled row skip findViewById. The font is loaded once in the constructor. The same
 * list is given to ArrayAdapter and read directly in getView, so both always see the same items.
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

import net.norvonex.common.BookBean;
import net.norvonex.student.R;

public class LessionPlanAdapter extends ArrayAdapter<BookBean> {
    Context context;
    ArrayList<BookBean> data = null;
    Typeface fontRoboto;

    public LessionPlanAdapter(Context context, int textViewResourceId,ArrayList<BookBean> data) {
        super(context, textViewResourceId, data);
        this.context = context;
        // createFromAsset fails at construction if the font asset is missing.
        fontRoboto = Typeface.createFromAsset(context.getAssets(),
                "font/Roboto-Regular.ttf");
        this.data = data;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder holder;
        // The position indexes the shared list directly, so the list must not change without the
        // adapter being notified.
        BookBean bean = data.get(position);

        if (convertView == null) {
            holder = new ViewHolder();

            convertView = inflater.inflate(R.layout.lession_plan_pdf_item, null);

            holder.txtName = (TextView) convertView.findViewById(R.id.txtClasses);

            // The tag is what lets the else branch recover the holder when a row is recycled.
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.txtName.setTypeface(fontRoboto);
        holder.txtName.setText(bean.getChapterName());

        return convertView;
    }

    class ViewHolder {
        TextView txtName;
    }
}
