/*
 * RecyclerView version of the search results, binding each SearchBean's name and price to a card
 * whose price hint gets only the Roboto font. Every position reports VIEW_ITEM, so each row is a
 * MyViewHolder inflated from search_list_item. A tap on the card calls clickOnList on the owner
 * with the bound position, but only when the owner is a SearchList. The results list is held by
 * reference, so changes to it need an adapter notification.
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

import net.norvonex.common.SearchBean;
import net.norvonex.student.R;
import net.norvonex.student.SearchList;

public class SearchAdapterRecy extends RecyclerView.Adapter {

    /**
     * getItemViewType returns only VIEW_ITEM.
     */
    private final int VIEW_ITEM = 0;
    private final int VIEW_PROG = 1;
    private final int VIEW_AD = 2;
    Typeface fontRoboto;
    ArrayList<SearchBean> resultList = null;
    private Context context;
    private int lastVisibleItem, totalItemCount;
    private boolean loading;
    private int visibleThreshold = 5;
    private Object owner;
    private boolean isLoadMoreRequired = true;

    /**
     * owner may be any object. Clicks reach it only when it is a SearchList.
     */
    public SearchAdapterRecy(Context context, Object owner, ArrayList<SearchBean> resultList) {
        this.context = context;
        this.owner = owner;
        this.resultList = resultList;
        // Loaded once and shared by all rows; a missing font asset makes construction fail.
        fontRoboto = Typeface.createFromAsset(context.getAssets(), "font/Roboto-Regular.ttf");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder viewHolder;
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_list_item, parent, false);
        viewHolder = new MyViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int listPosition) {
        // Always true, since every holder is a MyViewHolder.
        if (holder instanceof MyViewHolder) {
            SearchBean bean = resultList.get(listPosition);
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            myViewHolder.txtName.setTypeface(fontRoboto);
            myViewHolder.txtName.setText(bean.getBookName());

            myViewHolder.txtPrice.setTypeface(fontRoboto);
            myViewHolder.txtPrice.setText(bean.getBookPrice());

            myViewHolder.txtPriceHint.setTypeface(fontRoboto);


            // The listener captures the bind-time position, which indexes resultList. Rebinding
            // replaces it.
            myViewHolder.card_view2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Also false for a null owner, so such taps are ignored.
                    if (owner instanceof SearchList)
                        ((SearchList) owner).clickOnList(listPosition);
                }
            });


        }

    }

    @Override
    public int getItemCount() {
        // resultList must be non-null, and an empty list shows no rows.
        return resultList.size();

    }

    @Override
    public int getItemViewType(int position) {

        return VIEW_ITEM;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView txtName, txtPrice, txtPriceHint;
        private CardView card_view2;

        public MyViewHolder(View view) {
            super(view);

            txtName = (TextView) view.findViewById(R.id.txtBookName);
            txtPrice = (TextView) view.findViewById(R.id.txtPrice);
            txtPriceHint = (TextView) view.findViewById(R.id.txtPriceHint);
            // card_view2 must exist in search_list_item, or installing the listener throws.
            card_view2 = (CardView) view.findViewById(R.id.card_view2);
        }
    }

}
