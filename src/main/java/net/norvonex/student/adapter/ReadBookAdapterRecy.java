/*
 * RecyclerView version of the book list: each string map becomes a card labelled with its "Name"
 * value in Roboto. Every position reports VIEW_ITEM, so each row is inflated from
 * readbook_item_list into a MyViewHolder. A tap anywhere on the card calls openBookPDF on the
 * ReadBook with the position captured at bind time. The data list is held by reference and indexed
 * directly.
 */
package net.norvonex.student.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import net.norvonex.student.R;
import net.norvonex.student.ReadBook;

public class ReadBookAdapterRecy extends RecyclerView.Adapter {

    /**
     * getItemViewType returns only VIEW_ITEM.
     */
    private final int VIEW_ITEM = 0;
    private final int VIEW_PROG = 1;
    private final int VIEW_AD = 2;
    Typeface fontRoboto;
    ArrayList<LinkedHashMap<String, String>> data = null;
    ReadBook rbBook = null;
    private Context context;
    private int lastVisibleItem, totalItemCount;
    private boolean loading;
    private int visibleThreshold = 5;
    private boolean isLoadMoreRequired = true;

    public ReadBookAdapterRecy(Context context, ArrayList<LinkedHashMap<String, String>> data, ReadBook rbBook) {
        this.context = context;

        this.data = data;
        this.rbBook = rbBook;
        fontRoboto = Typeface.createFromAsset(context.getAssets(), "font/Roboto-Regular.ttf");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder viewHolder;
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.readbook_item_list, parent, false);
        viewHolder = new MyViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int listPosition) {
        if (holder instanceof MyViewHolder) {
            LinkedHashMap<String, String> map = data.get(listPosition);
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            myViewHolder.txtName.setTypeface(fontRoboto);
            myViewHolder.txtName.setText(map.get("Name"));


            // The whole card is the click target here, unlike the ListView adapter, which listens
            // on the text alone.
            myViewHolder.card_view2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Since rbBook is declared as ReadBook, this test only rules out null, and a
                    // null rbBook makes taps do nothing.
                    if (rbBook instanceof ReadBook)
                        rbBook.openBookPDF(listPosition);
                }
            });


        }

    }

    @Override
    public int getItemCount() {
        // data must be non-null, and an empty list shows no rows.
        return data.size();

    }

    @Override
    public int getItemViewType(int position) {

        return VIEW_ITEM;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView txtName;
        private CardView card_view2;

        public MyViewHolder(View view) {
            super(view);

            txtName = (TextView) view.findViewById(R.id.btnAllitem);
            // Both ids must exist in readbook_item_list, or binding throws.
            card_view2 = (CardView) view.findViewById(R.id.card_view2);
        }
    }

}
