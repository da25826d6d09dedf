/*
 * Shows a filter screen where the user ticks boards and classes, and returns the ticked ids to the
 * screen that opened it. On creation it restores the previously ticked ids and the cached board
 * and class lists from a private preference file. Any list with nothing cached is requested from
 * the web service, and the reply comes back through onWebServiceResultComplete, which caches it
 * and fills the boxes. Names are sorted by numeric id and written into fixed pools of checkboxes,
 * whose listeners keep seletListBoard and seletListClass in step with the ticks. On leaving, the
 * ticked ids are saved back and returned as comma-joined strings with result code 1001.
 */
package net.norvonex.student;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.TreeMap;

import net.norvonex.common.Comman;
import net.norvonex.common.Defs;
import net.norvonex.common.ObjectSerializer;
import net.norvonex.common.SharedPreferanceData;
import net.norvonex.common.StudentBean;
import net.norvonex.student.views.CheckBox;
import net.norvonex.student.widgets.ProgressDialog;
import net.norvonex.webservice.WebService;

import org.ksoap2.serialization.SoapObject;

/**
 * Passes itself to each WebService it creates; replies are told apart in
 * onWebServiceResultComplete by the method name the service was built with.
 */
public class Search_filter extends MasterActivity implements WebService.WebServiceInterface
{
    private RelativeLayout layBack, progres;
    private TextView txtApphead;
    /**
     * chClasses is looked up but never added to chClass, so only the 18 numbered boxes receive
     * class names from setClassData.
     */
    private CheckBox chClasses, ch1, ch2, ch3, ch4, ch5, ch6, ch7, ch8, ch9, ch10, ch11, ch12, ch13, ch14, ch15, ch16, ch17, ch18;
    /**
     * chBoard stays out of chBo; the ten boxes from chCBSE to chB8 form the pool that setBoardData
     * fills.
     */
    private CheckBox chBoard, chCBSE, chICSE, chB1, chB2, chB3, chB4, chB5, chB6, chB7, chB8;
    /**
     * All subject and book boxes go into chSubje only to be hidden at start-up; nothing fills them
     * or reads their state.
     */
    private CheckBox chCS, chSci, chSocail, chBook1, chEng, chMaths, chBook2, chhindi, chEVS, chBook3, chPhysics, chchemistry, chBio, chBook4;
    private CheckBox chhistory, chGeo, chBook5, chBook6, chBook7, chBook8, chBook9, chsanskrit, chBook10, chBook11, chBook12, chBook13, chBook14, chBook15, chGK;
    private ScrollView layScroll;
    private Typeface roboto;
    private ProgressDialog pbbar = null;
    private Comman comman = null;
    private SharedPreferanceData shared = null;
    //sort data
    TreeMap<Integer, String> classHM = new TreeMap<>();
    /**
     * Board names keyed by numeric id; the TreeMap keeps ids ascending, and that order decides
     * which checkbox slot each name lands in.
     */
    TreeMap<Integer, String> boardHM = new TreeMap<>();
    /**
     * Ticked ids stored as id to the same id, so only the keys matter; insertion order follows the
     * order of ticking and is the order in which the ids are later joined.
     */
    LinkedHashMap<String, String> seletListClass = new LinkedHashMap<>();
    LinkedHashMap<String, String> seletListBoard = new LinkedHashMap<>();
    /**
     * Slot cursor shared by setClassData and setBoardData; each resets it to zero before use.
     */
    int count = 0;
    ArrayList<CheckBox> chClass = new ArrayList<>();
    ArrayList<CheckBox> chSubje = new ArrayList<>();
    ArrayList<CheckBox> chBo = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Android requires window features to be requested before any content is added, so this
        // precedes setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_filter_android);
        // The font must be loaded before initialise, because findViews applies it to the title
        // text.
        roboto = Typeface.createFromAsset(getAssets(),
                "font/Roboto-Regular.ttf");
        // Runs first so that the checkbox pools, comman and shared exist before the loaders below
        // fill boxes or call the service.
        initialise();
        hideSubject();
        showProgress();
        // The ticked ids are restored before the lists so that setBoardData and setClassData can
        // pre-tick the matching boxes.
        dserializeSelectedBoard();
        dserializeSelectedClass();
        // Loading boards ends in setBoardData, which itself loads the class list, so by the next
        // line the class load has already run once.
        dserializeBoard();
        dserializeClass();
        hideProgress();
    }

    /**
     * Swaps the scrolling form for the progress panel; hideProgress reverses it.
     */
    private void showProgress()
    {
        layScroll.setVisibility(View.GONE);
        progres.setVisibility(View.VISIBLE);
    }

    private void hideProgress()
    {
        layScroll.setVisibility(View.VISIBLE);
        progres.setVisibility(View.GONE);
    }

    private void initialise()
    {
        findViews();
        getRefer();
        setOnClick();
        getBundlData();
    }

    private void getRefer()
    {
        shared = new SharedPreferanceData(this);
        comman = new Comman();
        pbbar = new ProgressDialog();
    }

    private void getBundlData()
    {
    }

    private void hideSubject()
    {
        for (CheckBox aChSubje : chSubje) {
            aChSubje.setVisibility(View.GONE);
        }
    }

    /**
     * Joins the ticked class ids in tick order, e.g. ticking 5 and then 2 gives "5,2".
     */
    private String getSelectedClassId()
    {
        String value = "";
        for (String aSeletListClass : seletListClass.keySet()) {
            if (value.length() == 0) {
                value = aSeletListClass;
            } else {
                value += "," + aSeletListClass;
            }
        }
        // With nothing ticked the caller receives the four-letter text "null", not an empty
        // string.
        if (value.length() == 0) {
            value = "null";
        }
        return value;
    }

    private String getSelectedBoardId()
    {
        String value = "";
        for (String aSeletListBoard : seletListBoard.keySet()) {
            if (value.length() == 0) {
                value = aSeletListBoard;
            } else {
                value += "," + aSeletListBoard;
            }
        }
        if (value.length() == 0) {
            value = "null";
        }
        return value;
    }

    /**
     * Copies the names into a TreeMap so they run in ascending id order, then writes them into the
     * chClass slots one by one; e.g. {7:"VII", 3:"III"} puts "III" with tag "3" in slot 0, "VII"
     * with tag "7" in slot 1, and hides slots 2 to 17.
     */
    private void setClassData(LinkedHashMap<Integer, String> nameHashMap)
    {
        classHM = new TreeMap<>(nameHashMap);
        count = 0;
        for (Integer i : classHM.keySet()) {
            // When there are more ids than the 18 slots, the loop stops and the remaining names
            // are not shown.
            if (chClass.size() > count) {
                chClass.get(count).setText(classHM.get(i));
                chClass.get(count).setTag(String.valueOf(i));
                // Pre-ticks the box if its id was ticked in an earlier visit; this runs before the
                // new listener is attached.
                if (seletListClass.containsKey(String.valueOf(i))) {
                    chClass.get(count).setChecked(true);
                }
                // Setting a listener replaces the one from any earlier call, so running this
                // method again does not stack listeners.
                chClass.get(count).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
                {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                    {
                        // The id comes from the tag set just above, so the listener follows
                        // whichever name is in the box now.
                        String selectId = buttonView.getTag().toString().trim();
                        if (buttonView.isChecked()) {
                            seletListClass.put(selectId, selectId);
                        } else {
                            seletListClass.remove(selectId);
                        }
                    }
                });
                count++;
            } else {
                break;
            }
        }
        // Slots beyond the number of names are hidden so that no empty box is left on screen.
        if (classHM.size() < chClass.size()) {
            while (count < chClass.size()) {
                chClass.get(count).setVisibility(View.GONE);
                count++;
            }
        }
    }

    /**
     * Same slot-filling as setClassData, using the ten board boxes and seletListBoard.
     */
    private void setBoardData(LinkedHashMap<Integer, String> nameHashMap)
    {
        boardHM = new TreeMap<>(nameHashMap);
        count = 0;
        for (Integer i : boardHM.keySet()) {
            if (chBo.size() > count) {
                chBo.get(count).setText(boardHM.get(i));
                chBo.get(count).setTag(String.valueOf(i));
                if (seletListBoard.containsKey(String.valueOf(i))) {
                    chBo.get(count).setChecked(true);
                }
                chBo.get(count).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
                {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                    {
                        String selectId = buttonView.getTag().toString().trim();
                        if (buttonView.isChecked()) {
                            seletListBoard.put(selectId, selectId);
                        } else {
                            seletListBoard.remove(selectId);
                        }
                    }
                });
                count++;
            } else {
                break;
            }
        }
        if (boardHM.size() < chBo.size()) {
            while (count < chBo.size()) {
                chBo.get(count).setVisibility(View.GONE);
                count++;
            }
        }
        // Loads or fetches the class list after every board fill, so a board reply from the server
        // also leads on to the classes.
        dserializeClass();
    }

    private void setOnClick()
    {
        // Tapping the back bar stores and returns the selection exactly as the system back key
        // does.
        layBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                setResultOn();
                finish();
            }
        });
    }

    /**
     * Saves both selections to preferences for the next visit, then sets the result the caller
     * reads.
     */
    private void setResultOn()
    {
        serializeSelectedBoard(seletListBoard);
        serializeSelectedClass(seletListClass);
        Intent intResult = new Intent();
        intResult.putExtra("SelectClass", getSelectedClassId());
        intResult.putExtra("SelectBoard", getSelectedBoardId());
        // The caller receives result code 1001 with the "SelectClass" and "SelectBoard" extras.
        setResult(1001, intResult);
    }

    @Override
    public void onBackPressed()
    {
        // the result has to be set before the activity finishes
        setResultOn();
        super.onBackPressed();
    }

    @Override
    public void finish()
    {
        // The slide-out animation is set after finishing; it also runs when the back key finishes
        // the screen through this method.
        super.finish();
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
    }

    @Override
    public void onWebServiceResultComplete(SoapObject result, String callFor)
    {
        // The panel is hidden before the null check, so a failed call still returns the user to
        // the form.
        hideProgress();
        // On a null reply nothing is cached, so the next visit finds the cache empty and asks the
        // server again.
        if (result == null) {
            return;
        }
        ArrayList<StudentBean> nameArrLst = new ArrayList<>();
        LinkedHashMap<Integer, String> nameHashMap = new LinkedHashMap<>();
        // Index 0 is the method name used by callBoard and index 3 the one used by callClass; any
        // other name is ignored.
        if (callFor.equals(Defs.webMethodName.get(0))) {
            for (int i = 0; i < result.getPropertyCount(); i++) {
                Object obj = result.getProperty(i);
                if (obj instanceof SoapObject) {
                    // An entry with a missing property or a non-integer id throws and is skipped;
                    // the bean is added before the id is parsed, so the cached list can hold such
                    // an entry, which is skipped again when read back.
                    try {
                        SoapObject objKeywords = (SoapObject) obj;
                        StudentBean bean = new StudentBean();
                        bean.setId(objKeywords.getProperty("id").toString());
                        bean.setName(objKeywords.getProperty("board").toString());
                        nameArrLst.add(bean);
                        // A repeated id keeps the position of its first entry but takes the name
                        // of its last.
                        nameHashMap.put(Integer.parseInt(objKeywords.getProperty("id").toString()), objKeywords.getProperty("board").toString());
                    } catch (Exception e) {
                    }
                }
            }
            // The list is cached before it is shown, so later visits read it from preferences
            // without a network call.
            serializeBoard(nameArrLst);
            setBoardData(nameHashMap);
        } else if (callFor.equals(Defs.webMethodName.get(3))) {
            for (int i = 0; i < result.getPropertyCount(); i++) {
                Object obj = result.getProperty(i);
                if (obj instanceof SoapObject) {
                    try {
                        SoapObject objKeywords = (SoapObject) obj;
                        StudentBean bean = new StudentBean();
                        bean.setId(objKeywords.getProperty("id").toString());
                        bean.setName(objKeywords.getProperty("class_name").toString());
                        nameArrLst.add(bean);
                        nameHashMap.put(Integer.parseInt(objKeywords.getProperty("id").toString()), objKeywords.getProperty("class_name").toString());
                    } catch (Exception e) {
                    }
                }
            }
            serializeBoardGlobalClass(nameArrLst);
            setClassData(nameHashMap);
        }
    }

    /**
     * Sends no properties and shows no progress; with no network nothing happens and the board
     * boxes keep their layout text.
     */
    private void callBoard()
    {
        if (comman.isNetworkAvailable(this)) {
            LinkedHashMap<String, String> props = new LinkedHashMap<>();
            WebService service = new WebService(this, Defs.webMethodName.get(0));
            service.execute(props);
        }
    }

    private void callClass()
    {
        if (comman.isNetworkAvailable(this)) {
            // The progress panel stays up until onWebServiceResultComplete hides it.
            showProgress();
            LinkedHashMap<String, String> props = new LinkedHashMap<>();
            // Sends the stored login name; sign-in keeps no password, so this sends "N/A". The
            // class list is requested per user.
            props.put("username", shared.getSharedValue("LOGINNAME"));
            props.put("password", shared.getSharedValue("USERPASSWD"));
            WebService service = new WebService(this, Defs.webMethodName.get(3));
            service.execute(props);
        }
    }

    private void serializeBoard(ArrayList<StudentBean> lstBoard)
    {
        // commit writes synchronously; if serializing throws, commit still runs and the stored key
        // keeps its old value.
        SharedPreferences mPrefs = getSharedPreferences("dash.db",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = mPrefs.edit();
        try {
            prefsEditor.putString("GoyalBoard",
                    new ObjectSerializer().serialize(lstBoard));
        } catch (IOException e) {
            e.printStackTrace();
        }
        prefsEditor.commit();
    }

    @SuppressWarnings("unchecked")
    private void dserializeBoard()
    {
        ArrayList<StudentBean> boardLst = new ArrayList<>();
        SharedPreferences mPrefs = getSharedPreferences("dash.db",
                Context.MODE_PRIVATE);
        ArrayList<StudentBean> alrLst = null;
        try {
            // A missing key defaults to a serialized empty list, which deserializes to size zero
            // and leads to a server request.
            alrLst = (ArrayList<StudentBean>) new ObjectSerializer()
                    .deserialize(mPrefs.getString("GoyalBoard",
                            new ObjectSerializer().serialize(new ArrayList<StudentBean>())));
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (boardLst.size() > 0) {
            boardLst.clear();
        }
        // Once a non-empty board list is cached, it is shown straight away and the server is not
        // asked again here.
        if (alrLst != null) {
            if (alrLst.size() > 0) {
                LinkedHashMap<Integer, String> nameHashMap = new LinkedHashMap<>();
                for (StudentBean aNar : alrLst) {
                    try {
                        // An id that is null, blank or not an integer is dropped rather than
                        // stopping the load.
                        nameHashMap.put(Integer.parseInt(aNar.getId().trim()), aNar.getName());
                    } catch (Exception e) {
                    }
                }
                setBoardData(nameHashMap);
            } else {
                callBoard();

            }
        } else {
            callBoard();
        }
    }

    private void serializeBoardGlobalClass(ArrayList<StudentBean> lstClass)
    {
        SharedPreferences mPrefs = getSharedPreferences("dash.db",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = mPrefs.edit();
        try {
            prefsEditor.putString("GoyalClassGlob",
                    new ObjectSerializer().serialize(lstClass));
        } catch (IOException e) {
            e.printStackTrace();
        }
        prefsEditor.commit();
    }

    @SuppressWarnings("unchecked")
    private void dserializeClass()
    {
        ArrayList<StudentBean> boardLst = new ArrayList<>();
        SharedPreferences mPrefs = getSharedPreferences("dash.db",
                Context.MODE_PRIVATE);
        ArrayList<StudentBean> alrLst = null;
        try {
            // Same defaulting as the board cache: no stored class list means an empty list and a
            // call to callClass.
            alrLst = (ArrayList<StudentBean>) new ObjectSerializer()
                    .deserialize(mPrefs.getString("GoyalClassGlob",
                            new ObjectSerializer().serialize(new ArrayList<StudentBean>())));
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (boardLst.size() > 0) {
            boardLst.clear();
        }
        if (alrLst != null) {
            if (alrLst.size() > 0) {
                LinkedHashMap<Integer, String> nameHashMap = new LinkedHashMap<>();
                for (StudentBean aNar : alrLst) {
                    try {
                        nameHashMap.put(Integer.parseInt(aNar.getId().trim()), aNar.getName());
                    } catch (Exception e) {
                    }
                }
                // Cached classes are shown directly; callClass runs only when the cache is empty
                // or cannot be read.
                setClassData(nameHashMap);
            } else {
                callClass();
            }
        } else {
            callClass();
        }
    }

    private void serializeSelectedClass(LinkedHashMap<String, String> selectedClass)
    {
        SharedPreferences mPrefs = getSharedPreferences("dash.db",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = mPrefs.edit();
        try {
            prefsEditor.putString("SearchSelectClass",
                    new ObjectSerializer().serialize(selectedClass));
        } catch (IOException e) {
            e.printStackTrace();
        }
        prefsEditor.commit();
    }

    @SuppressWarnings({"unchecked"})
    private void dserializeSelectedClass()
    {
        SharedPreferences mPrefs = getSharedPreferences("dash.db",
                Context.MODE_PRIVATE);
        LinkedHashMap<String, String> alrLst = null;
        try {
            // A missing key yields an empty map, so a first visit starts with nothing ticked.
            alrLst = (LinkedHashMap<String, String>) new ObjectSerializer()
                    .deserialize(mPrefs.getString("SearchSelectClass",
                            new ObjectSerializer().serialize(new LinkedHashMap<String, String>())));
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (alrLst != null) {
            // The field is replaced by the stored map; the checkbox listeners read the field on
            // each change, so they update this new map.
            seletListClass = alrLst;
        }
    }

    private void serializeSelectedBoard(LinkedHashMap<String, String> selectedBoard)
    {
        SharedPreferences mPrefs = getSharedPreferences("dash.db",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = mPrefs.edit();
        try {
            prefsEditor.putString("SearchSelectBoard",
                    new ObjectSerializer().serialize(selectedBoard));
        } catch (IOException e) {
            e.printStackTrace();
        }
        prefsEditor.commit();
    }

    @SuppressWarnings({"unchecked"})
    private void dserializeSelectedBoard()
    {
        SharedPreferences mPrefs = getSharedPreferences("dash.db",
                Context.MODE_PRIVATE);
        LinkedHashMap<String, String> alrLst = null;
        try {
            alrLst = (LinkedHashMap<String, String>) new ObjectSerializer()
                    .deserialize(mPrefs.getString("SearchSelectBoard",
                            new ObjectSerializer().serialize(new LinkedHashMap<String, String>())));
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (alrLst != null) {
            // As with classes, the restored map becomes the live board selection that setBoardData
            // checks when pre-ticking.
            seletListBoard = alrLst;
        }
    }

    private void findViews()
    {
        // Every id must exist in the layout; a missing one leaves a null that is dereferenced when
        // the lists are filled or hidden.
        layScroll = (ScrollView) findViewById(R.id.layScroll);
        progres = (RelativeLayout) findViewById(R.id.layProgressresult);
        layBack = (RelativeLayout) findViewById(R.id.layBack);
        txtApphead = (TextView) findViewById(R.id.txtAppName);
        // Relies on roboto having been loaded in onCreate before initialise ran.
        txtApphead.setTypeface(roboto);
        chBoard = (CheckBox) findViewById(R.id.chAllBoard);
        chCBSE = (CheckBox) findViewById(R.id.chCBSE);
        chICSE = (CheckBox) findViewById(R.id.chICSE);
        chB1 = (CheckBox) findViewById(R.id.chB1);
        chB2 = (CheckBox) findViewById(R.id.chB2);
        chB3 = (CheckBox) findViewById(R.id.chB3);
        chB4 = (CheckBox) findViewById(R.id.chB4);
        chB5 = (CheckBox) findViewById(R.id.chB5);
        chB6 = (CheckBox) findViewById(R.id.chB6);
        chB7 = (CheckBox) findViewById(R.id.chB7);
        chB8 = (CheckBox) findViewById(R.id.chB8);
        // The order of this list is the slot order: the lowest board id lands in chCBSE, the next
        // in chICSE, and so on.
        chBo.add(chCBSE);
        chBo.add(chICSE);
        chBo.add(chB1);
        chBo.add(chB2);
        chBo.add(chB3);
        chBo.add(chB4);
        chBo.add(chB5);
        chBo.add(chB6);
        chBo.add(chB7);
        chBo.add(chB8);

        chClasses = (CheckBox) findViewById(R.id.chAllClasses);
        ch1 = (CheckBox) findViewById(R.id.chClass1);
        ch2 = (CheckBox) findViewById(R.id.chClass2);
        ch3 = (CheckBox) findViewById(R.id.chClass3);
        ch4 = (CheckBox) findViewById(R.id.chClass4);
        ch5 = (CheckBox) findViewById(R.id.chClass5);
        ch6 = (CheckBox) findViewById(R.id.chClass6);
        ch7 = (CheckBox) findViewById(R.id.chClass7);
        ch8 = (CheckBox) findViewById(R.id.chClass8);
        ch9 = (CheckBox) findViewById(R.id.chClass9);
        ch10 = (CheckBox) findViewById(R.id.chClass10);
        ch11 = (CheckBox) findViewById(R.id.chClass11);
        ch12 = (CheckBox) findViewById(R.id.chClass12);
        ch13 = (CheckBox) findViewById(R.id.chClass13);
        ch14 = (CheckBox) findViewById(R.id.chClass14);
        ch15 = (CheckBox) findViewById(R.id.chClass15);
        ch16 = (CheckBox) findViewById(R.id.chClass16);
        ch17 = (CheckBox) findViewById(R.id.chClass17);
        ch18 = (CheckBox) findViewById(R.id.chClass18);
        // Class slots are added in number order, so ch1 receives the lowest class id.
        chClass.add(ch1);
        chClass.add(ch2);
        chClass.add(ch3);
        chClass.add(ch4);
        chClass.add(ch5);
        chClass.add(ch6);
        chClass.add(ch7);
        chClass.add(ch8);
        chClass.add(ch9);
        chClass.add(ch10);
        chClass.add(ch11);
        chClass.add(ch12);
        chClass.add(ch13);
        chClass.add(ch14);
        chClass.add(ch15);
        chClass.add(ch16);
        chClass.add(ch17);
        chClass.add(ch18);

        chCS = (CheckBox) findViewById(R.id.chComputer);
        chSci = (CheckBox) findViewById(R.id.chScience);
        chEng = (CheckBox) findViewById(R.id.chEnglish);
        chMaths = (CheckBox) findViewById(R.id.chMaths);
        chhindi = (CheckBox) findViewById(R.id.chHindi);
        chSocail = (CheckBox) findViewById(R.id.chSocialSci);
        chEVS = (CheckBox) findViewById(R.id.chEnvironment);
        chchemistry = (CheckBox) findViewById(R.id.chChemistry);
        chBio = (CheckBox) findViewById(R.id.chBiology);
        chPhysics = (CheckBox) findViewById(R.id.chPhysics);
        chGeo = (CheckBox) findViewById(R.id.chGeography);
        chsanskrit = (CheckBox) findViewById(R.id.chSanskrit);
        chhistory = (CheckBox) findViewById(R.id.chHistory);
        chGK = (CheckBox) findViewById(R.id.chGK);
        chBook1 = (CheckBox) findViewById(R.id.chBook1);
        chBook2 = (CheckBox) findViewById(R.id.chBook2);
        chBook3 = (CheckBox) findViewById(R.id.chBook3);
        chBook4 = (CheckBox) findViewById(R.id.chBook4);
        chBook5 = (CheckBox) findViewById(R.id.chBook5);
        chBook6 = (CheckBox) findViewById(R.id.chBook6);
        chBook7 = (CheckBox) findViewById(R.id.chBook7);
        chBook8 = (CheckBox) findViewById(R.id.chBook8);
        chBook9 = (CheckBox) findViewById(R.id.chBook9);
        chBook10 = (CheckBox) findViewById(R.id.chBook10);
        chBook11 = (CheckBox) findViewById(R.id.chBook11);
        chBook12 = (CheckBox) findViewById(R.id.chBook12);
        chBook13 = (CheckBox) findViewById(R.id.chBook13);
        chBook14 = (CheckBox) findViewById(R.id.chBook14);
        chBook15 = (CheckBox) findViewById(R.id.chBook15);
        // The order here has no effect, since hideSubject only hides every box in the list.
        chSubje.add(chCS);
        chSubje.add(chSci);
        chSubje.add(chEng);
        chSubje.add(chMaths);
        chSubje.add(chhindi);
        chSubje.add(chSocail);
        chSubje.add(chBook11);
        chSubje.add(chEVS);
        chSubje.add(chchemistry);
        chSubje.add(chBio);
        chSubje.add(chPhysics);
        chSubje.add(chGeo);
        chSubje.add(chsanskrit);
        chSubje.add(chhistory);
        chSubje.add(chGK);
        chSubje.add(chBook1);
        chSubje.add(chBook2);
        chSubje.add(chBook3);
        chSubje.add(chBook4);
        chSubje.add(chBook5);
        chSubje.add(chBook6);
        chSubje.add(chBook7);
        chSubje.add(chBook8);
        chSubje.add(chBook9);
        chSubje.add(chBook10);
        chSubje.add(chBook12);
        chSubje.add(chBook13);
        chSubje.add(chBook14);
        chSubje.add(chBook15);
    }

}
