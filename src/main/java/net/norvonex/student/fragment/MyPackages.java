/*
 * Lists the user's purchased packages as TransactionBean rows in a RecyclerView and opens ReadBook
 * for a tapped row. While online it always calls a SOAP web method with the stored user id. The
 * callback parses each returned record, redraws the list and caches it under "MyPackages" in the
 * "dash.db" preferences file. Offline it falls back to that cache, showing the no-internet panel
 * when the cache is empty. Each view creation also appends a timestamped "MyPackages" line to the
 * shared "mSalesCurrentEvent" log, after initialise has created the shared data it writes to.
 */
package net.norvonex.student.fragment;

import android.content.Context;
import android.content.Intent;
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
import net.norvonex.student.ReadBook;
import net.norvonex.student.adapter.MyPackageAdapterRecy;
import net.norvonex.webservice.WebService;

import org.ksoap2.serialization.SoapObject;

public class MyPackages extends Fragment implements  WebService.WebServiceInterface {
    private TextView txtHead,txtNoInternet, txtNoNetwork,txtNoRecord;
    private RecyclerView lvList;
    private Typeface bird,roboto;
    private RelativeLayout relProgress, relNoNetwork;
    private LinearLayout layMain,relNoInternet;
    private Button btnTryAgain, btntryAgainNoResult;
    /**
     * Created here and again in getRefer; nothing uses it before getRefer replaces it.
     */
    private Comman comman = new Comman();
    private Context context = null;
    private SharedPreferanceData shared=null;
    MyPackageAdapterRecy adapterGuruJi;
    /**
     * Cleared and refilled by each reply, or replaced by the cached list offline; clickOnItem
     * indexes the same list the adapter is built over.
     */
    ArrayList<TransactionBean> tbList = new ArrayList<TransactionBean>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mypackages, container, false);
        // Both fonts are loaded before findViews, which applies them to the header and status
        // texts.
        bird= Typeface.createFromAsset(getActivity().getAssets(), "font/BIRDMAN_.TTF");
        roboto= Typeface.createFromAsset(getActivity().getAssets(), "font/Roboto-Regular.ttf");
        findViews(view);
        initialise();
        // Runs after initialise, since getRefer inside it creates shared; before that, shared is
        // null.
        getSalesEvent();
        return view;
    }

    private void getSalesEvent()
    {
        // A stored "N/A" is overwritten instead of appended to; for example, starting from "N/A",
        // two view creations leave two timestamped lines.
        if(shared.getSharedValue("mSalesCurrentEvent").equals("N/A"))
        {
            shared.saveSharedData("mSalesCurrentEvent",comman.getCurrentDate(1)+" MyPackages\n");

        }else{
            String event=shared.getSharedValue("mSalesCurrentEvent");
            event=event+comman.getCurrentDate(1)+" MyPackages\n";
            shared.saveSharedData("mSalesCurrentEvent",event);
        }
    }

    private void findViews(View view) {
        txtHead=(TextView) view.findViewById(R.id.txtAppHead);
        txtHead.setTypeface(bird);
        txtNoInternet=(TextView)view.findViewById(R.id.txtnoinertnettestresult);
        txtNoInternet.setTypeface(roboto);
        txtNoNetwork=(TextView)view.findViewById(R.id.txtNoresultnetwork);
        txtNoNetwork.setTypeface(roboto);
        relProgress = (RelativeLayout) view.findViewById(R.id.layProgressresult);
        relNoInternet = (LinearLayout) view.findViewById(R.id.layinternetresult);
        relNoNetwork = (RelativeLayout)view.findViewById(R.id.layNoresultserver);
        layMain = (LinearLayout) view.findViewById(R.id.layMain);
        lvList = (RecyclerView) view.findViewById(R.id.lvmyPackage);
        setAdapterLayout(lvList);
        txtNoRecord=(TextView)view.findViewById(R.id.txtNorecord);
        txtNoRecord.setTypeface(roboto);
        btnTryAgain = (Button) view.findViewById(R.id.btntryAgain);
        btntryAgainNoResult = (Button) view.findViewById(R.id.btntryAgainNoResult);
    }

    private void initialise() {
        getRefer();
        setOnClick();
        checkInternet();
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
                // Unlike the first button, this handler does not hide the server-error panel
                // itself; setAdapter hides it once a non-empty list is drawn.
                checkInternet();
            }
        });
    }

    /**
     * position indexes tbList, the same list the adapter was built from. A row without its book
     * or board id opens nothing.
     */
    public void clickOnItem(int position)
    {
        // Rows stored with an empty board id are skipped here. That includes rows where book_id
        // failed, because book_id and board_id are read inside one try.
        if(!tbList.get(position).getBoardID().equals(""))
            DetailPage(tbList.get(position),"1");
    }

    public void DetailPage(TransactionBean bean,String type) {
            // Every extra is a String; the book id is made one by the "" prefix, and type comes
            // from the caller, "1" from clickOnItem.
            Intent intentTitle = new Intent(getActivity(), ReadBook.class);
            intentTitle.putExtra("_Bookid", "" + bean.getBookID());
            intentTitle.putExtra("_BookName", bean.getBookName());
            intentTitle.putExtra("_ClassName", bean.getClassName());
            intentTitle.putExtra("_SubjectName", bean.getSubjectName());
            intentTitle.putExtra("_BoardID", bean.getBoardID());
            intentTitle.putExtra("_Type", type);
            startActivity(intentTitle);
    }


    private void getRefer() {
        comman = new Comman();
        context = getActivity();
        shared=new SharedPreferanceData(getActivity());
    }

    /**
     * Public entry that reruns the same online/offline path as the retry buttons.
     */
    public void onRefresh()
    {
        checkInternet();

    }

    /**
     * No cache-first branch here: while online the cache is never read and every check requests
     * fresh data; the cache is read only when offline.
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
        String []studId={"studentid"};
        // The single property, studentid, carries the stored USERID.
        String []studvalue={shared.getSharedValue("USERID")};
        LinkedHashMap propertiesMap = new LinkedHashMap();
        for(int i=0;i<studId.length;i++)
            propertiesMap.put(studId[i],studvalue[i]);
        WebService ws = new WebService(this,Defs.webMethodName.get(15));
        ws.execute(propertiesMap);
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
    public void onWebServiceResultComplete(SoapObject result, String mResourceCode) {
        // Progress is hidden before the null check, so a failed call ends with the server-error
        // panel and no spinner.
        hideProgress();
        if(result==null)
        {
            offServerResponse();
            return;
        }
        if(mResourceCode.equals(Defs.webMethodName.get(15)))
        {
            // Clearing before parsing means an empty or fully invalid reply leaves an empty list;
            // setAdapter reports it as no records, and serializeBoard caches it.
            if(tbList.size()>0)
            {
                tbList.clear();
            }
 final int count = result.getPropertyCount();
			  for(int index=0;index<count;index++)
			  {
			  final Object property = result.getProperty(index);
			  if(property instanceof SoapObject)
			  {
                  // Each required field is read and trimmed; if any lookup throws, control goes to
                  // the outer catch, which skips only this record.
                  try {
                      TransactionBean mBean = new TransactionBean();
                      final SoapObject inner = (SoapObject) property;
                      String InvoiceNo = inner.getProperty("InvoiceNo").toString().trim();
                      String Created_Date = inner.getProperty("Created_Date").toString().trim();
                      String PaymentsMode = inner.getProperty("PaymentsMode").toString().trim();
                      String Status = inner.getProperty("Status").toString().trim();
                      String Cost = inner.getProperty("Cost").toString().trim();
                      String Class_Name = inner.getProperty("class_name").toString().trim();
                      String Subject_Name = inner.getProperty("subject_name").toString().trim();
                      String Book_Name = inner.getProperty("book_name").toString().trim();
                      String Book_ID="";
                      String Board_ID="";
                      // Optional fields read in one try. If book_id is missing, both stay empty.
                      // If only board_id is missing, the book id is kept and the board id stays
                      // empty.
                      try {
                           Book_ID = inner.getProperty("book_id").toString().trim();
                          Board_ID = inner.getProperty("board_id").toString().trim();
                      }catch (Exception e)
                      {
                      }

                      String Exp_Date = inner.getProperty("Exp_Date").toString().trim();
                      mBean.setInvoiceNo(InvoiceNo);
                      mBean.setCreatedDate(Created_Date);
                      mBean.setPaymentMode(PaymentsMode);
                      mBean.setStatus(Status);
                      mBean.setCost(Cost);
                      mBean.setClassName(Class_Name);
                      mBean.setSubjectName(Subject_Name);
                      mBean.setBookName(Book_Name);
                      mBean.setBoardID(Board_ID);
                      mBean.setBookID(Book_ID);
                      try {
                          // Only the date part before "T" is parsed as yyyy-MM-dd and formatted
                          // back the same way. The value set last is new_change_date, so the
                          // stored expire date ends in yyyy-MM-dd form. A failure before 606 skips
                          // the expire date, and the record is still added below.
                          String before_change_date = Exp_Date.split("T")[0];
                          SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                          Calendar c = Calendar.getInstance();
                          try {
                              c.setTime(sdf.parse(before_change_date));
                          } catch (ParseException e2) {
                              e2.printStackTrace();
                          }
                          String new_change_date = (new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()));
                          String [] split=new_change_date.split("-");
                          // The month text, for example "07", is parsed to 7 before
                          // changeMonthInWord turns it into a word.
                          String newdata=split[2]+" "+comman.changeMonthInWord(Integer.parseInt(split[1]))+" "+split[0];
                              mBean.setExpireDate(newdata);
                          mBean.setExpireDate(new_change_date);
                      }catch (Exception e)
                      {
                          e.printStackTrace();
                      }
                      tbList.add(mBean);
                  }catch (Exception e)
                  {
                      continue;
                  }

			  }
			  }
			  // Drawn before caching, so the next offline visit shows these same rows.
			  setAdapter();
            serializeBoard(tbList);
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

    private void setAdapter() {
        // An empty list shows the no-record text and hides layMain. Otherwise the no-record text
        // and the server-error panel are hidden, and a new adapter is built.
        if(tbList.size()==0)
        {
            noRecordshow();
            return;
        }
        noRecordhide();
        onServerResponse();
        setAdapterMain(lvList,tbList);

    }

    private void setAdapterLayout(RecyclerView lvList){
        lvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        lvList.setItemAnimator(new DefaultItemAnimator());
    }
    private void setAdapterMain(RecyclerView lvList, ArrayList<TransactionBean> tbList) {
        // A new adapter is built on every draw, over the same tbList field that clickOnItem
        // indexes.
        adapterGuruJi = new MyPackageAdapterRecy(getActivity(), this, this.tbList);
        lvList.setAdapter(adapterGuruJi);
    }

    private void serializeBoard(ArrayList<TransactionBean> tbList){
        // Shares "dash.db" with Home but uses its own key; if serializing fails, the old value
        // stays, and commit still writes synchronously.
        SharedPreferences prefs = context.getSharedPreferences("dash.db", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        try {
            String base64 = new ObjectSerializer().serialize(tbList);
            editor.putString("MyPackages", base64);
        } catch (IOException e) {
            e.printStackTrace();
        }
        editor.commit();
    }

    private void dserializeBoard(){
        // The local shadows the field, so a failed read leaves the current rows. An absent key
        // defaults to a serialized empty list, which checkInternet treats as no cache.
        ArrayList<TransactionBean> tbList=null;
        SharedPreferences prefs = context.getSharedPreferences("dash.db", Context.MODE_PRIVATE);
        try {
            tbList = (ArrayList<TransactionBean>) new ObjectSerializer()
                    .deserialize(prefs.getString("MyPackages", new ObjectSerializer().serialize(new ArrayList<TransactionBean>())));
        } catch (IOException e) {
            e.printStackTrace();
        }
        if(tbList!=null)
            this.tbList=tbList;
    }
}
