/*
 * Builds a dashboard RecyclerView with three card kinds chosen by position: a card holding a
 * nested board list, a scan card, and voucher cards for the remaining rows. The number of rows is
 * the size of the string list passed in, while the boards come from a separate StudentBean list.
 * Binding the first row gives its nested list a fresh LinearLayoutManager and BoardAdapterRecy.
 * The scan and voucher buttons start ActivityScanQR or SubscribeVoucher from the Activity given at
 * construction.
 */
package net.norvonex.student.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import net.norvonex.common.StudentBean;
import net.norvonex.student.R;
import net.norvonex.student.fragment.ActivityScanQR;
import net.norvonex.student.fragment.SubscribeVoucher;

public class DashBoardVideoAdapter extends RecyclerView.Adapter {
    private final int VIEW_ITEM = 0;
    private final int VIEW_PROG = 1;
    private final int VIEW_AD = 2;

    /**
     * Shown only in the nested list of row 0; its size plays no part in getItemCount.
     */
    ArrayList<StudentBean> boardList = null;

    private boolean isLoadMoreRequired = true;

    private boolean loading;

    private int lastVisibleItem, totalItemCount;

    private int visibleThreshold = 5;

    /**
     * Held as an Activity rather than a plain Context because the scan card buttons call
     * startActivityForResult on it.
     */
    private Activity context;

    /**
     * Never tested here; it is handed to each nested BoardAdapterRecy, which decides whether board
     * taps act.
     */
    private Object owner;


    /**
     * Only its size is read: a list of 4 entries gives the board row, the scan row and two voucher
     * rows.
     */
    private ArrayList<String> dataSet;

    public DashBoardVideoAdapter(ArrayList<String> data, Activity mAppContext, RecyclerView recyclerView, Object obj, ArrayList<StudentBean> brd) {
        super();
        this.dataSet = data;
        context = mAppContext;
        owner = obj;
        boardList = brd;
    }

    // Row 0 is the board list, row 1 the scan card, every later row the voucher card
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        }
        if (position == 1) {
            return 1;
        }
        return 2;
    }



    // Create new views (invoked by the layout manager)
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        // Create a new view.
        RecyclerView.ViewHolder vh = null;
        // getItemViewType returns 0 for row 0, which equals VIEW_ITEM, and 1 for row 1; any other
        // value, 2 from row 2 on, falls through to the voucher layout.
        if (viewType == VIEW_ITEM) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.content_dashboard_board, parent, false);

            vh = new MyViewHolder(v);
        } else if(viewType == 1){
            View v1 = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.content_dashboard_scan, parent, false);

            vh = new MyViewScan(v1);
        }
        else {
            View v1 = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.content_dashboard_vouchercode, parent, false);

            vh = new MyViewVoucher(v1);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        // Row 0 is bound again whenever it comes back into view, and each bind replaces the nested
        // layout manager and adapter, so the nested list loses any scroll position it had.
        if (holder instanceof MyViewHolder) {
            RecyclerView recyclerView = ((MyViewHolder) holder).recViewGuruJi;

            setAdapterLayout(recyclerView);
            setAdapter(recyclerView, boardList);

        }
        else if(holder instanceof MyViewScan){

            final MyViewScan scanHolder = (MyViewScan)holder;

            // Both scan card buttons use request code 1005, so the Activity's result handler gets
            // the same code from either screen.
            scanHolder.btnScanQr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intnt = new Intent(context, ActivityScanQR.class);
                    context.startActivityForResult(intnt,1005);
                }
            });

            scanHolder.btnActivate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intnt1 = new Intent(context, SubscribeVoucher.class);
                    context.startActivityForResult(intnt1,1005);
                }
            });

        }
        else {

            MyViewVoucher voucherHolder = (MyViewVoucher)holder;

            // Unlike the scan card's Activate button, this one starts SubscribeVoucher with
            // startActivity, so no result is delivered back to the Activity.
            voucherHolder.btnActivate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent voucher = new Intent(context, SubscribeVoucher.class);
                    context.startActivity(voucher);

                }
            });

        }

    }


    @Override
    public int getItemCount() {
        // With an empty dataSet no rows show, not even the board list; with one entry only the
        // board row shows.
        return dataSet.size();
    }

    /**
     * This method is to set properties to recycler view .
     * @param recyclerView the nested board list.
     */
    private void setAdapterLayout(RecyclerView recyclerView) {

        // LinearLayoutManager defaults to vertical orientation, so boards stack one per line.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        recyclerView.setItemAnimator(new DefaultItemAnimator());

    }

    /**
     * This method is to set Adapter to recycler view .
     * @param recyclerView the nested board list.
     * @param list the boards to show.
     */
    private void setAdapter(RecyclerView recyclerView, ArrayList<StudentBean> list) {

        // owner is passed through, so a board tap opens a class list only when that object is
        // Home.
        BoardAdapterRecy guruJiRecViewAdapter = new BoardAdapterRecy(context, owner, list);
        recyclerView.setAdapter(guruJiRecViewAdapter);

    }

    /**
     * Holder for row 0; the nested RecyclerView is found once when the row is inflated.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView recViewGuruJi;

        public MyViewHolder(View v) {
            super(v);

            recViewGuruJi = (RecyclerView) v.findViewById(R.id.recycler_viewBestRecentView);
            // Tells the nested RecyclerView that its own size does not depend on its adapter
            // contents, so item changes do not make it measure itself again.
            recViewGuruJi.setHasFixedSize(true);

        }
    }

    /**
     * Holder for row 1, keeping both scan card buttons so binding can attach their listeners.
     */
    public class MyViewScan extends RecyclerView.ViewHolder {
        private Button btnScanQr, btnActivate;

        public MyViewScan(View v) {
            super(v);

            btnScanQr = (Button) v.findViewById(R.id.btnScanQr);
            btnActivate = (Button) v.findViewById(R.id.btnActivate);
        }
    }

    /**
     * Holder for every row from position 2 on, each with its own Activate button found in its own
     * inflated view.
     */
    public class MyViewVoucher extends RecyclerView.ViewHolder {

        private Button btnActivate;

        public MyViewVoucher(View v) {
            super(v);

            btnActivate = (Button) v.findViewById(R.id.btnActivate);
        }
    }

}
