/*
 * RecyclerView list of string maps that shows each map's "NAME" value in a class_item_list card.
 * Tapping a card hands the bound position to the ViewBookChapter passed to the constructor through
 * clickOnList. The item count comes from the shared list on each call.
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
import net.norvonex.student.ViewBookChapter;

public class ViewBookAdapterRecy extends RecyclerView.Adapter {
	private final int VIEW_ITEM = 0;
	private final int VIEW_PROG = 1;

	private final int VIEW_AD = 2;
	ViewBookChapter rbBook = null;
	private int visibleThreshold = 5;
	private int lastVisibleItem, totalItemCount;
	private boolean loading;
	private boolean isLoadMoreRequired = true;
	ArrayList<LinkedHashMap<String, String>> data = null;

	Typeface fontRoboto;
	private Context context;

	public ViewBookAdapterRecy(Context context,
							   ArrayList<LinkedHashMap<String, String>> topicsList,
							   ViewBookChapter rbBook) {
		this.context = context;
		this.data = topicsList;
		// The chapter screen is kept so card clicks can be reported back to it. Passing null makes
		// clicks do nothing.
		this.rbBook = rbBook;

		this.fontRoboto = Typeface.createFromAsset(context.getAssets(),
				"font/Roboto-Regular.ttf");
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
													  int viewType) {
		RecyclerView.ViewHolder vh;
		View v = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.class_item_list, parent, false);
		vh = new MyViewHolder(v);
		return vh;
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int listPosition) {
		if (holder instanceof MyViewHolder) {
			// The map is fetched by the adapter position, and the same position is later passed to
			// clickOnList, so both refer to one entry of data.
			final LinkedHashMap<String, String> object = data.get(listPosition);
			MyViewHolder viewHolder = (MyViewHolder) holder;
			viewHolder.txtName.setTypeface(fontRoboto);
			viewHolder.txtName.setText(object.get("NAME"));
			// A fresh listener replaces the old one on every bind, so a recycled card reports the
			// position it was last bound to. The captured listPosition only stays correct while
			// the list is not changed without a rebind.
			viewHolder.card_view2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// An instanceof test on a field of that type is false only when the field is
					// null, so this guards against a null rbBook.
					if (rbBook instanceof ViewBookChapter) {
						rbBook.clickOnList(listPosition);
					}

				}
			});
		}
	}

	@Override
	public int getItemViewType(int position) {
		// A single view type is returned, so every row uses the same holder and layout.
		return VIEW_ITEM;
	}

	@Override
	public int getItemCount() {
		return data.size();
	}

	public class MyViewHolder extends RecyclerView.ViewHolder {
		private TextView txtName;
		private CardView card_view2;

		public MyViewHolder(View view) {
			super(view);
			txtName = (TextView) view.findViewById(R.id.txtClasses);
			// The card is the click target in onBindViewHolder, so class_item_list must contain a
			// CardView with this id.
			card_view2 = (CardView) view.findViewById(R.id.card_view2);

		}
	}
}
