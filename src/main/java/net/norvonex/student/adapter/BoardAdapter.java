/*
 * Shows each StudentBean as one text row built from board_item_list, with its name set in the
 * Roboto font. getView reuses a recycled row when the list offers one and keeps its TextView in a
 * ViewHolder stored as the row's tag, so findViewById runs only when a row is first inflated. The
 * font is loaded once in the constructor and applied on every bind.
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

import net.norvonex.common.StudentBean;
import net.norvonex.student.R;

public class BoardAdapter extends ArrayAdapter<StudentBean> {

    Context context;

    Typeface fontRoboto;

    /**
     * getView reads rows from this reference by position, so it must hold at least position + 1
     * entries.
     */
    ArrayList<StudentBean> data = null;
    public BoardAdapter(Context context, int textViewResourceId, ArrayList<StudentBean> data) {
        super(context, textViewResourceId, data);
        this.context = context;
        fontRoboto = Typeface.createFromAsset(context.getAssets(),
                "font/Roboto-Regular.ttf");
        this.data = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder = null;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        StudentBean obj = data.get(position);

        // A null convertView means there is no row to recycle, so one is inflated and tagged with
        // its holder; otherwise the tag set here is read back.
        if(row == null)
        {
            holder = new ViewHolder();
            row = inflater.inflate(R.layout.board_item_list, null);
            holder.txtName = (TextView)row.findViewById(R.id.txtClasses);
            row.setTag(holder);
        }
        else
        {
            holder = (ViewHolder)row.getTag();
        }

        // Font and text are set on every call, so a recycled row never keeps the previous entry's
        // name.
        holder.txtName.setTypeface(fontRoboto);
        holder.txtName.setText(obj.getName());

        return row;
    }

    class ViewHolder
    {
        TextView txtName;
    }
}
