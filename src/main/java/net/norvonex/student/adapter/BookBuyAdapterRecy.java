/*
 * Lists Product books as subject_list_item cards and sends taps back to the SubjectBook given at
 * construction. Binding reads the product at the position, sets its name in Roboto and picks the
 * subscribed or plain book icon from ismBookState. It then attaches two listeners that call
 * checkForCart with the same position and an action code: 1 from the card, 2 from the icon. The
 * adapter never changes a product or its icon after a tap, so a new state shows only once the row
 * is bound again.
 */
package net.norvonex.student.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import net.norvonex.student.R;
import net.norvonex.student.SubjectBook;
import net.norvonex.student.cart.Product;

/**
 * RecyclerView adapter for Product rows. The icon reflects ismBookState; a card tap opens the
 * book's page and an icon tap puts an unowned book in the cart, both through the owning SubjectBook.
 */
public class BookBuyAdapterRecy extends RecyclerView.Adapter {
    private final int VIEW_ITEM = 0;
    private final int VIEW_PROG = 1;
    private final int VIEW_AD = 2;

    ArrayList<Product> productList = null;

    private boolean isLoadMoreRequired = true;

    private boolean loading;

    private int lastVisibleItem, totalItemCount;

    private int visibleThreshold = 5;

    private Context context;

    /**
     * Typed Object although the constructor takes only a SubjectBook; the instanceof checks in the
     * listeners fail only when null was passed, and taps then do nothing.
     */
    private Object owner;

    Typeface fontRoboto;

    public BookBuyAdapterRecy(Context mAppContext, ArrayList<Product> prdt, SubjectBook subOb) {
        super();
        context = mAppContext;
        owner = subOb;
        productList = prdt;
        fontRoboto = Typeface.createFromAsset(context.getAssets(),
                "font/Roboto-Regular.ttf");
    }

    @Override
    public int getItemViewType(int position) {
        // All rows share one layout, so viewType is not read when creating holders.
        return VIEW_ITEM;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder vh = null;
        View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.subject_list_item, parent, false);
        vh = new MyViewHolder(v1);
        return vh;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof MyViewHolder) {
            // The tap handler passes this bound index, so it must still match the product's place
            // in productList when tapped.
            final int listPosition = position;
            Product prdt = productList.get(listPosition);
            TextView txtName = ((MyViewHolder) holder).txtName;
            txtName.setTypeface(fontRoboto);
            txtName.setText(prdt.getName());


            ImageView imgBuy = ((MyViewHolder) holder).imgBuy;

            // The icon is set in both branches on every bind, so a recycled view never keeps the
            // previous product's icon.
            if(prdt.ismBookState()){
                imgBuy.setImageResource(R.drawable.ic_books_subscribed);
            }
            else{
                imgBuy.setImageResource(R.drawable.ic_books);
            }

            ((MyViewHolder) holder).card_view2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(owner instanceof SubjectBook) {

                        ((SubjectBook) owner).checkForCart(listPosition, 1);
                    }
                }
            });
            // The icon has its own listener, so a tap on it reaches checkForCart with code 2
            // instead of the card's code 1; each bind replaces both listeners with ones that
            // capture the new position.
            imgBuy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(owner instanceof SubjectBook) {

                        ((SubjectBook) owner).checkForCart(listPosition, 2);
                    }
                }
            });

        }

    }

    @Override
    public int getItemCount() {
        // productList must be non-null; an empty list shows no rows.
        return productList.size();
    }

    /**
     * Looks up the three views once per inflated row, so binding avoids repeated findViewById
     * calls.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView txtName;
        private ImageView imgBuy;
        private CardView card_view2;

        public MyViewHolder(View v) {
            super(v);

            txtName = (TextView) v.findViewById(R.id.txtBookName);
            imgBuy = (ImageView) v.findViewById(R.id.btn_buy);
            card_view2 = (CardView) v.findViewById(R.id.card_view2);
        }
    }

}
