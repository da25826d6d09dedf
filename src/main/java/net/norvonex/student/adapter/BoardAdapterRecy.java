/*
 * Binds a list of StudentBean boards into a RecyclerView, one board_item_list card per entry, all
 * of a single view type. Each bind sets the board's name in Roboto and attaches a click listener
 * to the card. A tap starts SchoolBoardClasses with the board's id and name as extras, but only
 * when the owner object given to the constructor is a Home. The row count comes straight from the
 * list size, so the list must be non-null before the RecyclerView asks for items.
 */
package net.norvonex.student.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import net.norvonex.common.StudentBean;
import net.norvonex.student.R;
import net.norvonex.student.SchoolBoardClasses;
import net.norvonex.student.fragment.Home;

public class BoardAdapterRecy extends RecyclerView.Adapter {
    private final int VIEW_ITEM = 0;
    private final int VIEW_PROG = 1;
    private final int VIEW_AD = 2;

    ArrayList<StudentBean> boardList = null;

    private boolean isLoadMoreRequired = true;

    private boolean loading;

    private int lastVisibleItem, totalItemCount;

    private int visibleThreshold = 5;

    private Context context;

    /**
     * Only tested with instanceof when a card is tapped; any other type, or null, makes taps do
     * nothing.
     */
    private Object owner;

    Typeface fontRoboto;

    public BoardAdapterRecy(Context mAppContext, Object  obj, ArrayList<StudentBean> brd) {
        super();
        context = mAppContext;
        owner = obj;
        boardList = brd;
        // Loaded from the app assets once per adapter and shared by every bound row.
        fontRoboto = Typeface.createFromAsset(context.getAssets(),
                "font/Roboto-Regular.ttf");
    }


    @Override
    public int getItemViewType(int position) {
        // Every row uses the same layout, so onCreateViewHolder ignores viewType.
        return VIEW_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder vh = null;
        View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.board_item_list, parent, false);
        vh = new MyViewHolder(v1);
        return vh;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof MyViewHolder) {
            // Captured for the click listener, which reads boardList at this bind-time index, so
            // the list must still have the same entry there when the card is tapped.
            final int listPosition = position;
            TextView txtName = ((MyViewHolder) holder).txtName;
            txtName.setTypeface(fontRoboto);
            txtName.setText(boardList.get(listPosition).getName());


            ((MyViewHolder) holder).card_view2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(owner instanceof Home) {
                        StudentBean obj = boardList.get(listPosition);
                        String boardId = obj.getId();
                        String boardName = obj.getName();

                        // The started activity reads the board back through the keys _BoardId and
                        // _BoardName.
                        Intent intClass = new Intent(context, SchoolBoardClasses.class);
                        intClass.putExtra("_BoardId", boardId);
                        intClass.putExtra("_BoardName", boardName);
                        context.startActivity(intClass);
                    }
                }
            });

        }

    }

    @Override
    public int getItemCount() {
        return boardList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView txtName;
        private CardView card_view2;

        public MyViewHolder(View v) {
            super(v);

            txtName = (TextView) v.findViewById(R.id.txtClasses);
            card_view2 = (CardView) v.findViewById(R.id.card_view2);
        }
    }

}
