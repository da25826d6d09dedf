/*
 * Fills a ListView with purchased packages, each TransactionBean giving three lines of text:
 * subject and class, expiry date, and book name. All three are set in Roboto, which is loaded once
 * in the constructor. Rows are recycled through a ViewHolder kept as the view's tag, so the three
 * findViewById lookups run only when a row is first inflated.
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

import net.norvonex.common.TransactionBean;
import net.norvonex.student.R;

public class MyPackageAdapter extends ArrayAdapter<TransactionBean> {
    Context context;
    ArrayList<TransactionBean> data = null;
    Typeface fontRoboto;

    public MyPackageAdapter(Context context, int textViewResourceId,ArrayList<TransactionBean> data) {
        super(context, textViewResourceId, data);
        this.context = context;
        fontRoboto = Typeface.createFromAsset(context.getAssets(),
                "font/Roboto-Regular.ttf");
        this.data = data;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder holder;
        TransactionBean bean = data.get(position);

        if (convertView == null) {
            holder = new ViewHolder();

            convertView = inflater.inflate(R.layout.package_item_data, null);

            // All three ids must exist in package_item_data, or the setTypeface calls below throw
            // on a null view.
            holder.txtclass = (TextView) convertView.findViewById(R.id.txtClasses);
            holder.txtExp = (TextView) convertView.findViewById(R.id.txtExpire);
            holder.txtBookName = (TextView) convertView.findViewById(R.id.txtBook);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.txtclass.setTypeface(fontRoboto);
        // Built by concatenation, so subject "Maths" and class "5" give "Maths book for 5", and a
        // null field appears as the text "null".
        holder.txtclass.setText(bean.getSubjectName()+ " book for " + bean.getClassName());
        holder.txtExp.setTypeface(fontRoboto);
        // The date is shown exactly as the bean returns it, with no formatting.
        holder.txtExp.setText("Expire on " + bean.getExpireDate());
        holder.txtBookName.setTypeface(fontRoboto);
        holder.txtBookName.setText(bean.getBookName());

        return convertView;
    }

    class ViewHolder {
        TextView txtclass;
        TextView txtSubject,txtExp;
        TextView txtBookName;
    }
}
