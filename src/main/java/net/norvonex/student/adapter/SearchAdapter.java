/*
 * Fills a ListView with search results, showing each SearchBean's book name and price plus a price
 * hint label, all in Roboto. A ViewHolder kept as the row's tag carries the three text views, so
 * recycled rows skip the lookups. The font is loaded once in the constructor, and the list given
 * to ArrayAdapter is the same one indexed in getView.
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

import net.norvonex.common.SearchBean;
import net.norvonex.student.R;

public class SearchAdapter extends ArrayAdapter<SearchBean>{
    Context context;
    ArrayList<SearchBean> data = null;
    Typeface fontRoboto;
    
    public SearchAdapter(Context context, int textViewResourceId, ArrayList<SearchBean> data) {
        super(context, textViewResourceId, data);
        this.context = context;
        fontRoboto = Typeface.createFromAsset(context.getAssets(),
                "font/Roboto-Regular.ttf");
        this.data = data;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder holder;
        // Indexes the shared list directly, so a position at or past its size throws.
        SearchBean bean = data.get(position);

        if (convertView == null) {
            holder = new ViewHolder();

            convertView = inflater.inflate(R.layout.search_list_item, null);

            holder.txtName = (TextView) convertView.findViewById(R.id.txtBookName);
            holder.txtPrice = (TextView) convertView.findViewById(R.id.txtPrice);
            // All three ids must exist in search_list_item, or the calls below throw.
            holder.txtPriceHint = (TextView) convertView.findViewById(R.id.txtPriceHint);
            
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.txtName.setTypeface(fontRoboto);
        holder.txtName.setText(bean.getBookName());

        holder.txtPrice.setTypeface(fontRoboto);
        // The price is passed to setText as the bean returns it.
        holder.txtPrice.setText(bean.getBookPrice());

        // Only the font is set on the hint; its text comes from the layout.
        holder.txtPriceHint.setTypeface(fontRoboto);
        
        return convertView;
    }

    class ViewHolder {
        TextView txtName,txtPrice,txtPriceHint;
    }
}
