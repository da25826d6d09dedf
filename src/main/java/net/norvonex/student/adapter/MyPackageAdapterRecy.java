/*
 * RecyclerView version of the package list, binding each TransactionBean to a card that shows
 * subject and class, expiry date and book name. Every position reports VIEW_ITEM, and
 * onCreateViewHolder ignores viewType, so every row uses package_item_data and MyViewHolder. A tap
 * on the card calls clickOnItem on the owner with the bound position. The list is held by
 * reference, so a caller that changes it must notify the adapter before the next layout.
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
import net.norvonex.student.fragment.MyPackages;

public class MyPackageAdapterRecy extends RecyclerView.Adapter {

    /**
     * getItemViewType returns only VIEW_ITEM, so the other two constants never reach
     * onCreateViewHolder.
     */
    private final int VIEW_ITEM = 0;
    private final int VIEW_PROG = 1;
    private final int VIEW_AD = 2;
    Typeface fontRoboto;
    ArrayList<TransactionBean> packageList = null;
    private Context context;
    private int lastVisibleItem, totalItemCount;
    private boolean loading;
    private int visibleThreshold = 5;
    private Object owner;
    private boolean isLoadMoreRequired = true;

    /**
     * owner may be any object. Clicks are forwarded only when it is a MyPackages.
     */
    public MyPackageAdapterRecy(Context context, Object owner, ArrayList<TransactionBean> packageList) {
        this.context = context;
        this.owner = owner;
        this.packageList = packageList;
        // Loaded once here and shared by every row, so it is not loaded again on each bind.
        fontRoboto = Typeface.createFromAsset(context.getAssets(), "font/Roboto-Regular.ttf");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder viewHolder;
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.package_item_data, parent, false);
        viewHolder = new MyViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int listPosition) {
        // Always true, because onCreateViewHolder creates only MyViewHolder instances.
        if (holder instanceof MyViewHolder) {
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            myViewHolder.txtclass.setTypeface(fontRoboto);
            myViewHolder.txtclass.setTypeface(fontRoboto);
            // Upper-case wording, e.g. "Maths BOOK FOR 5", with the list read again for each
            // field.
            myViewHolder.txtclass.setText(packageList.get(listPosition).getSubjectName() + " BOOK FOR " + packageList.get(listPosition).getClassName());

            myViewHolder.txtExp.setTypeface(fontRoboto);
            myViewHolder.txtExp.setText("Expire on " + packageList.get(listPosition).getExpireDate());

            myViewHolder.txtBookName.setTypeface(fontRoboto);
            myViewHolder.txtBookName.setText(packageList.get(listPosition).getBookName());

                    // Each bind installs a new listener that replaces the last one and captures
                    // that bind's listPosition.
                    myViewHolder.card_view2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The instanceof test also covers a null owner, so such taps do
                            // nothing.
                            if (owner instanceof MyPackages)
                                ((MyPackages) owner).clickOnItem(listPosition);
                        }
                    });


        }

    }

    @Override
    public int getItemCount() {
        // packageList must be non-null. An empty list shows no rows.
        return packageList.size();

    }

    @Override
    public int getItemViewType(int position) {

        return VIEW_ITEM;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView txtclass;
        private TextView txtExp;
        private TextView txtBookName;
        private CardView card_view2;

        public MyViewHolder(View view) {
            super(view);

            txtclass = (TextView) view.findViewById(R.id.txtClasses);
            txtExp = (TextView) view.findViewById(R.id.txtExpire);
            txtBookName = (TextView) view.findViewById(R.id.txtBook);
            // card_view2 must exist in the layout, or installing the listener in onBindViewHolder
            // throws.
            card_view2 = (CardView) view.findViewById(R.id.card_view2);
        }
    }

}
