/*
 * Shows TransactionBean objects as list rows with invoice number, cost, invoice date, payment mode
 * and order status, all in Roboto. getView inflates transaction_list_item only when no recycled
 * view is passed and caches the five TextViews in a ViewHolder stored as the row tag. Every field
 * is set again on each call, so a reused row never keeps text from its earlier item.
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

public class TranscationAdapter extends ArrayAdapter<TransactionBean> {

    Context context;
    Typeface fontRoboto;
    ArrayList<TransactionBean> data = null;

    public TranscationAdapter(Context context, int resource, ArrayList<TransactionBean> objects) {
        super(context, resource, objects);
        this.context = context;
        // The font is loaded from assets once per adapter and shared by every row, rather than
        // read again for each bind.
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
        // The bean is read from the list given to the constructor, which is the same list the base
        // adapter counts rows from.
        final TransactionBean bookBean = data.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            rowView = inflater
                    .inflate(R.layout.transaction_list_item, null);
            holder.txtclass = (TextView) rowView.findViewById(R.id.txtClasses);
            holder.txtExp = (TextView) rowView.findViewById(R.id.txtExpire);
            holder.txtSubject = (TextView) rowView.findViewById(R.id.txtSubject);
            holder.txtBookName = (TextView) rowView.findViewById(R.id.txtBook);
            holder.txtDdd = (TextView) rowView.findViewById(R.id.txtDddd);
            rowView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();

        }
        holder.txtclass.setTypeface(fontRoboto);
        holder.txtclass.setText("Invoice No : " + bookBean.getInvoiceNo());
        holder.txtExp.setTypeface(fontRoboto);
        // Cost is compared as text, so only exactly "0" shows "Free". A cost of "0.00" or "150"
        // shows "Rs 0.00" or "Rs 150".
        if (bookBean.getCost().equals("0")) {
            holder.txtExp.setText("Free");
        } else {
            holder.txtExp.setText("Rs " + bookBean.getCost());

        }
        holder.txtDdd.setTypeface(fontRoboto);
        holder.txtDdd.setText("Invoice Date : " + bookBean.getCreatedDate());

        holder.txtSubject.setTypeface(fontRoboto);
        holder.txtSubject.setText("Payment Mode : " + bookBean.getPaymentMode());

        holder.txtBookName.setTypeface(fontRoboto);
        // The status string is inserted as given, so the row reads "Your order is " followed by
        // the bean's status.
        holder.txtBookName.setText("Your order is " + bookBean.getStatus());


        return rowView;
    }

    class ViewHolder {
        TextView txtclass, txtExp, txtSubject, txtBookName,txtDdd;
    }
}
