/*
 * RecyclerView version of the transaction list, showing the same five fields per row.
 * getItemViewType returns one type, so onCreateViewHolder always inflates transaction_list_item
 * into a MyViewHolder, which looks its views up once. onBindViewHolder fills them from the bean at
 * the bound position. The row count is read from the shared list on each call, so the caller's
 * changes to that list only show once the adapter is told to rebind.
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

import net.norvonex.common.TransactionBean;
import net.norvonex.student.R;

public class TranscationAdapterRecy extends RecyclerView.Adapter {
    private final int VIEW_ITEM = 0;
    private final int VIEW_PROG = 1;

    private final int VIEW_AD = 2;

    private Object owner;

    private Context context;
    private int visibleThreshold = 5;
    private int lastVisibleItem, totalItemCount;
    private boolean loading;
    private boolean isLoadMoreRequired = true;
    ArrayList<TransactionBean> transactionList = null;

    Typeface fontRoboto;

    public TranscationAdapterRecy(Context context, Object owner,
                                  ArrayList<TransactionBean> transactionList) {
        this.context = context;
        this.owner = owner;
        this.transactionList = transactionList;


        // The Roboto typeface is created once here and reused by every bind.
        this.fontRoboto = Typeface.createFromAsset(context.getAssets(),
                "font/Roboto-Regular.ttf");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with the parent for layout params but not attached, since
        // RecyclerView attaches the holder's view itself.
        RecyclerView.ViewHolder vh;
        // create a new view
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.transaction_list_item, parent, false);
        vh = new MyViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int listPosition) {

        // Only MyViewHolder instances are created by this adapter, so this check holds for every
        // holder bound here.
        if (holder instanceof MyViewHolder) {
            final TransactionBean object = transactionList.get(listPosition);
            MyViewHolder viewHolder = (MyViewHolder) holder;
            viewHolder.txtclass.setTypeface(fontRoboto);
            viewHolder.txtclass.setText("Invoice No : " + object.getInvoiceNo());
            viewHolder.txtExp.setTypeface(fontRoboto);
            // The cost rule matches the list adapter: only the exact string "0" shows "Free", and
            // any other value shows with an "Rs " prefix.
            if (object.getCost().equals("0")) {
                viewHolder.txtExp.setText("Free");
            } else {
                viewHolder.txtExp.setText("Rs " + object.getCost());

            }
            viewHolder.txtDdd.setTypeface(fontRoboto);
            viewHolder.txtDdd.setText("Invoice Date : " + object.getCreatedDate());

            viewHolder.txtSubject.setTypeface(fontRoboto);
            viewHolder.txtSubject.setText("Payment Mode : " + object.getPaymentMode());

            viewHolder.txtBookName.setTypeface(fontRoboto);
            viewHolder.txtBookName.setText("Your order is " + object.getStatus());



        }


    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports the same type, so the viewType passed to onCreateViewHolder is
        // not used to pick a layout.
        return VIEW_ITEM;
    }

    @Override
    public int getItemCount() {
        // transactionList must be non-null, and its size is the row count.
        return transactionList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView txtclass, txtExp, txtSubject, txtBookName,txtDdd;


        private CardView card_view2;

        /**
         * The view lookups run once per holder, not on every bind, which is the point of keeping
         * them in fields.
         */
        public MyViewHolder(View view) {
            super(view);
            txtclass = (TextView) view.findViewById(R.id.txtClasses);
            txtExp = (TextView) view.findViewById(R.id.txtExpire);
            txtSubject = (TextView) view.findViewById(R.id.txtSubject);
            txtBookName = (TextView) view.findViewById(R.id.txtBook);
            txtDdd = (TextView) view.findViewById(R.id.txtDddd);
            // itemView is the same view passed to super, so this searches the inflated row like
            // the lines above.
            card_view2 = (CardView) itemView.findViewById(R.id.card_view2);

        }
    }
}
