/*
 * ListView adapter for Product books. getView recycles rows through a ViewHolder tag, shows the
 * name in Roboto and the subscribed or plain book icon by ismBookState, and sends a tap on the
 * title area to SubjectBook.checkForCart with the row position and code 1. Only the title layout
 * gets a listener; the icon has none.
 */
package net.norvonex.student.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.norvonex.student.R;
import net.norvonex.student.SubjectBook;
import net.norvonex.student.cart.Product;

public class BookbuyAdapter extends ArrayAdapter<Product> {

    Context context;

    Typeface fontRoboto;

    /**
     * Called directly on tap with no type or null check, so it must be non-null when a title is
     * tapped.
     */
    SubjectBook subjectOb = null;
    ArrayList<Product> data = null;

    public BookbuyAdapter(Context context, int textViewResourceId, ArrayList<Product> data, SubjectBook subOb)
    {
        super(context, textViewResourceId, data);
        this.context = context;

        fontRoboto = Typeface.createFromAsset(context.getAssets(),
                "font/Roboto-Regular.ttf");
        this.data = data;
        subjectOb = subOb;
    }



    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder = null;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        Product obj = data.get(position);

        if(row == null)
        {
            holder = new ViewHolder();
            row = inflater.inflate(R.layout.subject_list_item, null);
            holder.txtName = (TextView)row.findViewById(R.id.txtBookName);
            holder.imgBuy = (ImageView)row.findViewById(R.id.btn_buy);
            holder.layTitle = (LinearLayout) row.findViewById(R.id.layTitle);
            row.setTag(holder);
        }
        else
        {
            holder = (ViewHolder)row.getTag();
        }

        holder.txtName.setTypeface(fontRoboto);
        holder.txtName.setText(obj.getName());

        // Set on every call, so a recycled row shows the current product's icon.
        if(obj.ismBookState()){
            holder.imgBuy.setImageResource(R.drawable.ic_books_subscribed);
        }else{
            holder.imgBuy.setImageResource(R.drawable.ic_books);
        }

        // A fresh listener replaces the old one on each getView, so the captured position matches
        // the product the row now shows.
        holder.layTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                subjectOb.checkForCart(position, 1);

            }
        });

        return row;
    }

    class ViewHolder
    {
        TextView txtName, txtPrice;
        ImageView imgBuy;
        LinearLayout layTitle;
    }
}
