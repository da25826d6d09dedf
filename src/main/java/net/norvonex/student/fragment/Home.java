/*
 * Shows a dashboard list of boards, each reduced to an id and a name, in a RecyclerView. It fills
 * the list from a SOAP web method and keeps a serialized copy in the private preferences file
 * "dash.db". After the view is inflated, references are set up, then checkInternet chooses between
 * a fresh request and the cached list, depending on connectivity and the Defs.CheckData flag.
 * Replies come back through onWebServiceResultComplete, which rebuilds tbList, redraws the list
 * and rewrites the cache. Each visibility helper toggles one status panel against layMain.
 */
package net.norvonex.student.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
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
import java.util.ArrayList;
import java.util.LinkedHashMap;

import net.norvonex.common.Comman;
import net.norvonex.common.Defs;
import net.norvonex.common.ObjectSerializer;
import net.norvonex.common.SharedPreferanceData;
import net.norvonex.common.StudentBean;
import net.norvonex.student.R;
import net.norvonex.student.SearchList;
import net.norvonex.student.adapter.DashBoardVideoAdapter;
import net.norvonex.webservice.WebService;

import org.ksoap2.serialization.SoapObject;

/**
 * Implements the web service callback so each WebService started here delivers its SoapObject back
 * with the method name it was created with.
 */
public class Home extends Fragment implements WebService.WebServiceInterface {
    private TextView txtNoInternet, txtNoNetwork;
    private Typeface roboto;
    private RelativeLayout relProgress, relNoNetwork;
    private LinearLayout layMain, relNoInternet;
    private Button btnTryAgain, btntryAgainNoResult, btnScanQR, btnSearch;
    private Comman comman = null;
    private Context context = null;
    private SharedPreferanceData shared = null;
    DashBoardVideoAdapter adapterGuruJi;
    /**
     * Board rows drawn by the adapter; cleared and refilled by each board reply, or replaced
     * wholesale by dserializeBoard.
     */
    ArrayList<StudentBean> tbList = new ArrayList<StudentBean>();
    /**
     * Seeded with two entries by setAdapter the first time it runs and never cleared, so repeated
     * refreshes keep it at two.
     */
    ArrayList<String> headerList = new ArrayList<>();
    RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // The font is loaded before findViews because findViews applies it to the two status
        // texts.
        roboto = Typeface.createFromAsset(getActivity().getAssets(), "font/Roboto-Regular.ttf");
        findViews(view);
        // Runs after findViews because its first check may at once toggle panels and set an
        // adapter on recyclerView.
        initialise();
        return view;
    }

    private void findViews(View view) {
        txtNoInternet = (TextView) view.findViewById(R.id.txtnoinertnettestresult);
        txtNoInternet.setTypeface(roboto);
        txtNoNetwork = (TextView) view.findViewById(R.id.txtNoresultnetwork);
        txtNoNetwork.setTypeface(roboto);
        relProgress = (RelativeLayout) view.findViewById(R.id.layProgressresult);
        relNoInternet = (LinearLayout) view.findViewById(R.id.layinternetresult);
        relNoNetwork = (RelativeLayout) view.findViewById(R.id.layNoresultserver);
        layMain = (LinearLayout) view.findViewById(R.id.layMain);

        recyclerView =  view.findViewById(R.id.recycler_mainDashBoard);
        setAdapterLayout(recyclerView);

        btnTryAgain = (Button) view.findViewById(R.id.btntryAgain);
        btntryAgainNoResult = (Button) view.findViewById(R.id.btntryAgainNoResult);
        btnScanQR =  view.findViewById(R.id.btnScanQR);
        btnSearch =  view.findViewById(R.id.btnSearch);
    }

    private void initialise() {
        // Must run first: checkInternet and the click handlers use comman and shared, which are
        // null until getRefer sets them.
        getRefer();
        setOnClick();
        checkInternet();
    }

    private void getSalesEvent() {
        // A stored "N/A" is overwritten instead of appended to, so the log then starts with this
        // timestamped " HomeBoard" line; any other value gets the new line added at its end.
        if (shared.getSharedValue("mSalesCurrentEvent").equals("N/A")) {
            shared.saveSharedData("mSalesCurrentEvent", comman.getCurrentDate(1) + " HomeBoard\n");
        } else {
            String event = shared.getSharedValue("mSalesCurrentEvent") + comman.getCurrentDate(1) + " HomeBoard\n";
            shared.saveSharedData("mSalesCurrentEvent", event);
        }
    }

    private void setOnClick() {
        btnTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkInternet();
            }
        });

        btntryAgainNoResult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the server-error panel before retrying, since checkInternet only toggles
                // the no-internet panel and layMain.
                relNoNetwork.setVisibility(View.GONE);
                checkInternet();
            }
        });

        btnScanQR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nISBNSearch("","");
            }
        });

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SearchList.class));
            }
        });
    }

    /**
     * Sends two properties to the web method at index 40 of Defs.webMethodName, voucher code then
     * user id, in that order because of the LinkedHashMap. The callback parses only replies tagged
     * with entry 0, so for any other name this reply only passes through the progress and
     * null-result handling.
     */
    private void nISBNSearch(String _nISBN, String pageID) {
        String[] studId = {"txtVoucherCode", "User_ID"};
        String[] studvalue = {"02250225", shared.getSharedValue("USERID").toString()};
        LinkedHashMap propertiesMap = new LinkedHashMap();
        for (int i = 0; i < studId.length; i++)
            propertiesMap.put(studId[i], studvalue[i]);
        WebService ws = new WebService(this, Defs.webMethodName.get(40));
        ws.execute(propertiesMap);
    }



    private void getRefer() {
        comman = new Comman();
        context = getActivity();
        shared = new SharedPreferanceData(context);
    }

    /**
     * Online with Defs.CheckData set, fresh data is always requested. Online without it, the cache
     * is tried first and a request is made only if the cache is empty. Offline, the cache is the
     * only source. Example: offline with two cached boards, those two rows are shown and no
     * request is made; offline with an empty cache, the no-internet panel appears.
     */
    private void checkInternet() {
        if (comman.isNetworkAvailable(getActivity())) {
            if (Defs.CheckData) {
                onNetwork();
                callBoard();
            } else {
                dserializeBoard();
                if (tbList.size() == 0) {
                    onNetwork();
                    callBoard();
                } else {
                    setAdapter();
                }
            }

        } else {
            dserializeBoard();
            if (tbList.size() == 0) {
                offNetwork();
            } else {
                setAdapter();
            }
        }
    }

    private void callBoard() {
        showProgress();
        // Both arrays are empty, so the loop adds nothing and the board method is called with no
        // properties; the progress panel stays up until the callback hides it.
        String[] studId = {};
        String[] studvalue = {};
        LinkedHashMap propertiesMap = new LinkedHashMap();
        for (int i = 0; i < studId.length; i++)
            propertiesMap.put(studId[i], studvalue[i]);
        WebService ws = new WebService(this, Defs.webMethodName.get(0));
        ws.execute(propertiesMap);
    }

    private void offServerResponse() {
        relNoNetwork.setVisibility(View.VISIBLE);
        layMain.setVisibility(View.GONE);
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
    public void onWebServiceResultComplete(SoapObject result, String mResourceCode) {
        // Progress is hidden first so even a failed call takes the spinner down; the null case
        // then swaps the main layout for the server-error panel.
        hideProgress();
        if (result == null) {
            offServerResponse();
            return;
        }
        if (mResourceCode.equals(Defs.webMethodName.get(0))) {
            // Old rows are dropped before parsing, so a reply with no valid children leaves an
            // empty list: setAdapter keeps the existing adapter, and serializeBoard still caches
            // the empty list.
            if (tbList.size() > 0) {
                tbList.clear();
            }
            final int count = result.getPropertyCount();
            for (int index = 0; index < count; index++) {
                final Object property = result.getProperty(index);
                String strTemp = "";
                // Only nested SoapObject children become rows. If the id or board lookup throws,
                // the empty catch skips that child; for example, three children with one lacking a
                // board give two rows.
                if (property instanceof SoapObject) {
                    try {
                        StudentBean mBean = new StudentBean();
                        final SoapObject inner = (SoapObject) property;
                        strTemp = inner.getProperty("id").toString();
                        mBean.setId(strTemp);
                        strTemp = inner.getProperty("board").toString();
                        mBean.setName(strTemp);
                        tbList.add(mBean);
                    } catch (Exception ignored) {
                    }
                }
            }

            // The list is drawn before being cached, so a later offline start shows these same
            // rows.
            setAdapter();
            serializeBoard(tbList);
        }
    }



    private void setAdapter() {
        if (tbList.size() == 0) {
            return;
        }
        if (headerList.size() == 0) {
            headerList.add("0");
            headerList.add("1");
        }
        setAdapterMain(recyclerView, headerList);
    }

    private void setAdapterLayout(RecyclerView lvList){
        // Set once from findViews; setAdapterMain only swaps the adapter, so the layout manager
        // and animator persist across refreshes.
        lvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        lvList.setItemAnimator(new DefaultItemAnimator());
    }

    private void setAdapterMain(RecyclerView lvList, ArrayList<String> headers) {
        // The header list gives the adapter's rows. The board list is passed separately as
        // this.tbList.
        adapterGuruJi = new DashBoardVideoAdapter(headers, getActivity(),lvList,this,this.tbList);
        lvList.setAdapter(adapterGuruJi);
    }

    private void serializeBoard(ArrayList<StudentBean> tbList) {
        // Stored under "GoyalBoard" in "dash.db", the file MyPackages also writes under its own
        // key. If serializing fails, the key keeps its old value, and commit still runs
        // synchronously.
        SharedPreferences prefs = context.getSharedPreferences("dash.db", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        try {
            String base64 = new ObjectSerializer().serialize(tbList);
            editor.putString("GoyalBoard", base64);
        } catch (IOException e) {
            e.printStackTrace();
        }
        editor.commit();
    }

    private void dserializeBoard() {
        // The local shadows the field, so a failed read (null) leaves the field's current rows
        // untouched.
        ArrayList<StudentBean> tbList = null;
        SharedPreferences prefs = context.getSharedPreferences("dash.db", Context.MODE_PRIVATE);
        try {
            // When the key is absent, the default is a serialized empty list, so a first run
            // yields an empty list, which checkInternet treats as no cache.
            tbList = (ArrayList<StudentBean>) new ObjectSerializer()
                    .deserialize(prefs.getString("GoyalBoard", new ObjectSerializer().serialize(new ArrayList<StudentBean>())));
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (tbList != null)
            this.tbList = tbList;
    }
}
