/*
 * Shows StudentBean classes as class_item_list cards in a RecyclerView and forwards a card tap to
 * the owning screen. Binding sets the name in Roboto and installs a listener on the card. On tap,
 * the owner is tested against SchoolBoardClasses and then ClassSubjects, and the matching screen's
 * clickOnList gets the row index, so finding the class at that index is left to the screen. Any
 * other owner leaves the tap with no effect.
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

import net.norvonex.common.StudentBean;
import net.norvonex.student.ClassSubjects;
import net.norvonex.student.R;
import net.norvonex.student.SchoolBoardClasses;

public class ClassAdapterRecy extends RecyclerView.Adapter {
    private final int VIEW_ITEM = 0;
    private final int VIEW_PROG = 1;
    private final int VIEW_AD = 2;

    ArrayList<StudentBean> classList = null;

    private boolean isLoadMoreRequired = true;

    private boolean loading;

    private int lastVisibleItem, totalItemCount;

    private int visibleThreshold = 5;

    private Context context;

    /**
     * Must be a SchoolBoardClasses or a ClassSubjects for card taps to do anything.
     */
    private Object owner;

    Typeface fontRoboto;

    public ClassAdapterRecy(Context mAppContext, Object  obj, ArrayList<StudentBean> classes) {
        super();
        context = mAppContext;
        owner = obj;
        classList = classes;
        // Loaded once per adapter from the app assets and applied on every bind.
        fontRoboto = Typeface.createFromAsset(context.getAssets(),
                "font/Roboto-Regular.ttf");
    }


    @Override
    public int getItemViewType(int position) {
        // A single layout serves every row, so viewType is not consulted when creating holders.
        return VIEW_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder vh = null;
        View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.class_item_list, parent, false);
        vh = new MyViewHolder(v1);
        return vh;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof MyViewHolder) {
            // The forwarded index is the one captured at bind time, so it must still match
            // classList when tapped.
            final int listPosition = position;
            TextView txtName = ((MyViewHolder) holder).txtName;
            txtName.setTypeface(fontRoboto);
            txtName.setText(classList.get(listPosition).getName());


            ((MyViewHolder) holder).card_view2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Each cast runs only after its own instanceof check, so neither cast can
                    // throw.
                    if(owner instanceof SchoolBoardClasses) {

                        ((SchoolBoardClasses) owner).clickOnList(listPosition);

                    }else if(owner instanceof ClassSubjects) {

                        ((ClassSubjects) owner).clickOnList(listPosition);

                    }

                }
            });

        }

    }

    @Override
    public int getItemCount() {
        // classList must be non-null; an empty list shows no rows.
        return classList.size();
    }

    /**
     * Finds the name text and the clickable card once when a row is inflated, so binding skips
     * findViewById.
     */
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
