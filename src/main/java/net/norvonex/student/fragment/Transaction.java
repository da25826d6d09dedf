/*
 * Shows the signed-in student's purchase transactions in a list, loading them from a SOAP web
 * method when the device is online and from a locally cached copy when it is not. On creation it
 * loads fonts, binds views, creates its helpers, appends a line to a stored event log and then
 * chooses the online or offline path. The online result arrives in onWebServiceResultComplete,
 * which rebuilds tbList from the response rows, reformats each created date, derives an expiry
 * date six months later, shows the list and caches it. The progress, no-internet, no-server and
 * no-record panels are toggled against layMain to match each state.
 */
package net.norvonex.student.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ParseException;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;

import net.norvonex.common.Comman;
import net.norvonex.common.Defs;
import net.norvonex.common.ObjectSerializer;
import net.norvonex.common.SharedPreferanceData;
import net.norvonex.common.TransactionBean;
import net.norvonex.student.R;
import net.norvonex.student.adapter.TranscationAdapterRecy;
import net.norvonex.webservice.WebService;

import org.ksoap2.serialization.SoapObject;

public class Transaction extends Fragment implements
        WebService.WebServiceInterface {
    /**
     * Replaced by a new instance in getRefer and used for network checks, current-date text and
     * month names.
     */
    private Comman comman = new Comman();

    /**
     * Set in getRefer; serializeBoard and dserializeBoard use it, so getRefer has to run before
     * checkInternet reaches either of them.
     */
    private Context context = null;
    private SharedPreferanceData shared = null;
    private TextView txtHead, txtNoInternet, txtNoNetwork, txtNoRecord;
    private RecyclerView lvList;
    private LinearLayout layMain;
    private RelativeLayout relNoNetwork, relProgress;
    private Button btnTryAgain;
    private LinearLayout relNoInternet;
    TranscationAdapterRecy adapterGuruJi;
    /**
     * The network callback, the cache restore and the adapter all use this list; dserializeBoard
     * swaps in a new list object rather than filling this one.
     */
    ArrayList<TransactionBean> tbList = new ArrayList<TransactionBean>();
    private Typeface roboto, bird;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_transaction, container,
                false);

        // The typefaces have to exist before findViews, because findViews applies them to the
        // header and message texts.
        bird = Typeface
                .createFromAsset(getActivity().getAssets(), "font/BIRDMAN_.TTF");
        roboto = Typeface.createFromAsset(getActivity().getAssets(), "font/Roboto-Regular.ttf");
        findViews(view);
        initialise();
        // This call has to come after initialise, because shared is only created in getRefer.
        getSalesEvent();
        return view;
    }

    /**
     * Each time the view is created, one line (current date text plus " Transaction") is added to
     * the stored value: a stored "N/A" is replaced by the first line, and anything else gets the
     * new line appended.
     */
    private void getSalesEvent() {
        if (shared.getSharedValue("mSalesCurrentEvent").equals("N/A")) {
            shared.saveSharedData("mSalesCurrentEvent", "" + comman.getCurrentDate(1)
                    + " Transaction\n");

        } else {
            String mSalesCurrentEvent = shared.getSharedValue("mSalesCurrentEvent") + "" + comman.getCurrentDate(1)
                    + " Transaction\n";
            shared.saveSharedData("mSalesCurrentEvent", mSalesCurrentEvent);
        }


    }

    private void findViews(View view) {
        txtHead = (TextView) view.findViewById(R.id.txtAppHead);
        txtHead.setTypeface(bird);

        txtNoInternet = (TextView) view.findViewById(R.id.txtnoinertnettestresult);
        txtNoInternet.setTypeface(roboto);

        txtNoNetwork = (TextView) view.findViewById(R.id.txtNoresultnetwork);
        txtNoNetwork.setTypeface(roboto);
        relProgress = (RelativeLayout) view
                .findViewById(R.id.layProgressresult);
        relNoInternet = (LinearLayout) view
                .findViewById(R.id.layinternetresult);
        relNoNetwork = (RelativeLayout) view
                .findViewById(R.id.layNoresultserver);
        layMain = (LinearLayout) view.findViewById(R.id.layMain);
        lvList = (RecyclerView) view.findViewById(R.id.lvTransaction);
        // Only the layout manager and animator are set here; an adapter is attached later, once
        // tbList has rows.
        setAdapterLayout(lvList);

        txtNoRecord = (TextView) view.findViewById(R.id.txtNorecord);
        txtNoRecord.setTypeface(roboto);

        btnTryAgain = (Button) view.findViewById(R.id.btntryAgain);
    }

    private void initialise() {
        // getRefer must run first, because checkInternet needs comman, shared and context.
        getRefer();
        setOnClick();
        checkInternet();
    }

    private void setOnClick() {

        // A retry repeats the whole online/offline decision, so it also works after the connection
        // returns.
        btnTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkInternet();

            }
        });
    }

    private void getRefer() {
        comman = new Comman();
        context = getActivity();
        shared = new SharedPreferanceData(getActivity());

    }

    /**
     * Online, the list appears only after the web service answers. Offline, the cached list is
     * used, and the no-internet panel shows only when that cache is empty.
     */
    private void checkInternet() {
        if (comman.isNetworkAvailable(getActivity())) {
            onNetwork();
            callOn();
        } else {
            dserializeBoard();
            if (tbList.size() == 0) {
                offNetwork();
            } else {
                setAdapter();
            }

        }

    }

    private void callOn() {
        showProgress();

        LinkedHashMap<String, String> mProps = new LinkedHashMap<String, String>();

        mProps.put("studentid", shared.getSharedValue("USERID"));
        // The student id from the stored "USERID" value is sent as "studentid", and the answer
        // comes back to onWebServiceResultComplete under this same method name.
        new WebService(this, Defs.webMethodName.get(15)).execute(mProps);
    }


    private void offServerResponse() {
        relNoNetwork.setVisibility(View.VISIBLE);
        layMain.setVisibility(View.GONE);
    }

    private void onServerResponse() {
        relNoNetwork.setVisibility(View.GONE);
        layMain.setVisibility(View.VISIBLE);
    }


    private void showProgress() {

        relProgress.setVisibility(View.VISIBLE);
        layMain.setVisibility(View.GONE);
    }

    private void hideProgress() {

        relProgress.setVisibility(View.GONE);
        layMain.setVisibility(View.VISIBLE);
    }


    private void offNetwork() {
        relNoInternet.setVisibility(View.VISIBLE);

        layMain.setVisibility(View.GONE);

    }

    private void onNetwork() {
        relNoInternet.setVisibility(View.GONE);
        layMain.setVisibility(View.VISIBLE);
    }

    @Override
    public void onWebServiceResultComplete(SoapObject result, String methodName) {

        hideProgress();
        if (result == null) {
            offServerResponse();
        } else {
            if (methodName.equals(Defs.webMethodName.get(15))) {
                if (tbList.size() > 0) {
                    // Clearing first keeps repeated Try Again calls from adding the same rows
                    // twice.
                    tbList.clear();
                }

                for (int i = 0; i < result.getPropertyCount(); i++) {
                    Object temp = result.getProperty(i);
                    // Properties that are not nested SoapObjects are skipped; each nested object
                    // is one transaction row.
                    if (temp instanceof SoapObject) {
                        try {
                            TransactionBean tb = new TransactionBean();

                            SoapObject row = (SoapObject) temp;

                            // If a row lacks any of these properties, the exception goes to the
                            // outer catch and that row is dropped.
                            String invoiceNo = row.getProperty("InvoiceNo").toString().trim();
                            String created_date = row.getProperty("Created_Date").toString().trim();
                            String paymentsMode = row.getProperty("PaymentsMode").toString().trim();
                            String status = row.getProperty("Status").toString().trim();
                            String cost = row.getProperty("Cost").toString().trim();
                            String class_name = row.getProperty("class_name").toString().trim();
                            String subject_name = row.getProperty("subject_name").toString().trim();
                            String book_name = row.getProperty("book_name").toString().trim();


                            tb.setInvoiceNo(invoiceNo);
                            tb.setCreatedDate(created_date);
                            tb.setPaymentMode(paymentsMode);
                            tb.setStatus(status);
                            tb.setCost(cost);
                            tb.setClassName(class_name);
                            tb.setSubjectName(subject_name);
                            tb.setBookName(book_name);


                            try {
                                // yyyy-MM-dd... to "day month-in-words year"
                                String[] change = created_date.split("T")[0].split("-");
                                // For instance, a month part of "03" is parsed to 3 for
                                // changeMonthInWord, and the parts are joined as day, month word
                                // and year. If this fails, the raw string set just above stays as
                                // the created date.
                                String changeCreatedDate = change[2] + " " + comman.changeMonthInWord(Integer.parseInt(change[1])) + " " + change[0];
                                tb.setCreatedDate(changeCreatedDate);


                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            //calculating validity
                            try {

                                // Only the part before "T" is parsed. If that fails, the exception
                                // reaches the outer catch and no expiry date is set.
                                String otherformat =created_date.split("T")[0];
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                Calendar c = Calendar.getInstance();
                                try {
                                    c.setTime(sdf.parse(otherformat));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                                // Calendar.add clamps the day to the target month's length, so day
                                // 31 lands on day 30 when the sixth month after has only 30 days.
                                c.add(Calendar.MONTH, 6);  // number of months to add
                                SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");

                                // Unlike the reformatted created date, the expiry stays in
                                // yyyy-MM-dd form.
                                tb.setExpireDate(sdf2.format(c.getTime()));

                            } catch (Exception e) {
                                try {
                                    e.printStackTrace();
                                } catch (Exception ne) {
                                }

                            }



                            // A row is added even when its date reformatting or expiry calculation
                            // failed.
                            tbList.add(tb);
                        } catch (Exception e) {
                            // skip entries that cannot be read
                        }


                    }

                }

                // setAdapter shows the no-record text when nothing was parsed. The cache is
                // written afterwards, even when the list is empty, and that replaces the previous
                // copy.
                setAdapter();
                serializeBoard(tbList);
            }


        }

    }

    private void noRecordhide() {
        txtNoRecord.setVisibility(View.GONE);
        layMain.setVisibility(View.VISIBLE);
    }


    private void noRecordshow() {
        txtNoRecord.setVisibility(View.VISIBLE);
        layMain.setVisibility(View.GONE);
    }

    /**
     * A non-empty list also clears the server-error panel, since it can be reached after an
     * earlier failed call.
     */
    private void setAdapter() {

        if (tbList.size() == 0) {
            noRecordshow();
        } else {
            noRecordhide();
            onServerResponse();
            setAdapterMain(lvList);
        }
    }

    private void setAdapterLayout(RecyclerView lv) {
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        lv.setLayoutManager(mLayoutManager);
        lv.setItemAnimator(new DefaultItemAnimator());

    }

    /**
     * A new adapter is built on each call, over whatever list object tbList holds at that moment.
     */
    private void setAdapterMain(RecyclerView lv) {
        adapterGuruJi = new TranscationAdapterRecy(getActivity(), this,
                tbList);
        lv.setAdapter(adapterGuruJi);
    }

    /**
     * The whole list is stored as one serialized string under "Transaction" in "dash.db"; commit
     * writes it before returning.
     */
    private void serializeBoard(ArrayList<TransactionBean> tbList) {
        SharedPreferences.Editor editor = context.getSharedPreferences("dash.db",
                Context.MODE_PRIVATE).edit();
        try {
            editor.putString("Transaction", new ObjectSerializer().serialize(tbList));
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        editor.commit();

    }

    /**
     * The default value is a serialized empty list, so a missing key gives an empty tbList. On an
     * IOException, outs stays null and the current tbList is kept.
     */
    private void dserializeBoard() {
        SharedPreferences prefs = context.getSharedPreferences(
                "dash.db", Context.MODE_PRIVATE);

        ArrayList<TransactionBean> outs = null;
        try {
            outs = (ArrayList<TransactionBean>) new ObjectSerializer()
                    .deserialize(prefs
                            .getString(
                                    "Transaction",
                                    new ObjectSerializer()
                                            .serialize(new ArrayList<TransactionBean>())));
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (null != outs) {
            tbList = outs;
        }
    }


}
