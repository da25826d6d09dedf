/*
 * Feeds a list of cart items to an Android list view, where each row shows a book name, a price
 * and a remove icon. A click on that icon passes the row's position to the AddtoCart object given
 * at construction. The owner pushes a new list through updateCartItems, which swaps the reference
 * and asks the view to redraw. getView reuses recycled rows through a ViewHolder kept in the row's
 * tag, so the child views are looked up only when a row is first inflated.
 */
package net.norvonex.student.cart;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import net.norvonex.student.AddtoCart;
import net.norvonex.student.R;

public class CartItemAdapter extends BaseAdapter {

    private static final String TAG = CartItemAdapter.class.getSimpleName();
    private final Context context;
    private ArrayList<CartItem> cartItems = new ArrayList<CartItem>();
    private AddtoCart addtoCart = null;

    public CartItemAdapter(Context context, AddtoCart addtoCart) {
        this.context = context;
        this.addtoCart = addtoCart;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later edits to that list show only after
     * another notifyDataSetChanged; passing null makes getCount throw.
     */
    public void updateCartItems(ArrayList<CartItem> items) {
        cartItems = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return cartItems.size();
    }

    @Override
    public CartItem getItem(int index) {
        return cartItems.get(index);
    }

    @Override
    public long getItemId(int index) {
        // Ids are just positions, so after the list changes the same id can name a different item.
        return index;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TextView tvCartItemName, tvCartItemPrice;
        ImageView tvDeleteItem;

        // A null convertView means no recycled row is available, so one is inflated and its three
        // child views are cached in a ViewHolder tag; the else branch assumes every recycled row
        // was tagged here.
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.list_cart_item, parent, false);
            tvCartItemName = (TextView) convertView.findViewById(R.id.txtBookName);
            tvCartItemPrice = (TextView) convertView.findViewById(R.id.txtPrice);
            tvDeleteItem = (ImageView) convertView.findViewById(R.id.btn_remove);

            ViewHolder viewHolder = new ViewHolder(tvCartItemName, tvCartItemPrice,tvDeleteItem);
            convertView.setTag(viewHolder);
        } else {
            ViewHolder viewHolder = (ViewHolder) convertView.getTag();
            tvCartItemName = viewHolder.tvCartItemName;
            tvCartItemPrice = viewHolder.tvCartItemPrice;
            tvDeleteItem = viewHolder.tvDeleteItem;
        }

        CartItem item = getItem(position);

        tvCartItemName.setText(item.getBookName());
        // String.valueOf renders whatever getBookPrice returns as plain text, with no added
        // formatting.
        tvCartItemPrice.setText(String.valueOf(item.getBookPrice()));
        // A new listener is set on every bind and replaces the one from the row's earlier
        // position, so a click reports the position the row shows now.
        tvDeleteItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The adapter's own list is not changed here; it changes only when updateCartItems
                // is called again.
                addtoCart.deleteFromCart(position);
            }
        });

        return convertView;
    }

    /**
     * Holds a row's child views so that rebinding a recycled row skips the findViewById lookups.
     */
    private static class ViewHolder {
        public final TextView tvCartItemName, tvCartItemPrice;
        public final ImageView tvDeleteItem;

        public ViewHolder(TextView tvCartItemName, TextView tvCartItemPrice, ImageView tvDeleteItem) {
            this.tvCartItemName = tvCartItemName;
            this.tvCartItemPrice = tvCartItemPrice;
            this.tvDeleteItem = tvDeleteItem;

        }
    }
}
