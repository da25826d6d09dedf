/*
 * Lets the user set, for each question type of one book chapter, how many questions to include and
 * how many marks each is worth, and then opens TestGeneratorFetchQuestion with that choice.
 * onCreate reads the intent extras, checks the network and requests per-type question counts
 * through WebService. The result comes back in onWebServiceResultComplete, where parseData shows
 * one row for each type whose count is above zero and bounds that row's number field. Text
 * watchers keep the per-type products in totalMarks and the header total up to date. The generate
 * button packs the filled, visible rows into three aligned comma-separated strings. Several
 * helpers toggle layMain's visibility, so the last one called decides whether the form is on
 * screen.
 */
package net.norvonex.student;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.LinkedHashMap;

import net.norvonex.common.Comman;
import net.norvonex.common.Defs;
import net.norvonex.common.InputFilterMinMax;
import net.norvonex.common.SharedPreferanceData;
import net.norvonex.student.views.ButtonFlat;
import net.norvonex.webservice.WebService;

import org.ksoap2.serialization.SoapObject;

/**
 * Passing this activity to WebService as its WebServiceInterface means the service result arrives
 * back in onWebServiceResultComplete with the method name that was requested.
 */
public class TestGeneratorFetchAnsType extends MasterActivity
        implements WebService.WebServiceInterface {

    /**
     * Stays empty when the activity is started without a "book_id" extra; in that case the empty
     * string is still sent to the service and forwarded to the next screen.
     */
    private String book_id = "";
    private String chapter_id = "";
    private String className = "";
    private String subjectName = "";
    private Typeface roboto;

    private TextView txtHead;
    private TextView txtNoInternet;
    private TextView txtNoNetwork;
    private RelativeLayout relProgress;
    private RelativeLayout relNoInternet;
    private RelativeLayout relNoNetwork;
    private LinearLayout layMain;

    /**
     * One row per question type. parseData makes a row VISIBLE only when the server reports a
     * count above zero, and getQuestionTypeId reads only rows that are shown.
     */
    private LinearLayout layMulti;
    private LinearLayout layFill;
    private LinearLayout layOddOut;
    private LinearLayout layTrueFalse;
    private LinearLayout layShortAns;
    private LinearLayout layLongAns;
    private LinearLayout layHot;
    private LinearLayout layValueBased;
    private LinearLayout layVeryShort;
    private LinearLayout layMatchThe;
    private LinearLayout layNameFollowing;
    
    /**
     * Fields come in pairs per type. The *Number field holds how many questions to take and is
     * bounded by the server count. The *Assign field holds the marks per question. Both are read
     * as integers by the watchers.
     */
    private EditText edtMultAssign;
    private EditText edtMultNumber;
    private EditText edtFillAssign;
    private EditText edtFillNumber;
    private EditText edtOddAssign;
    private EditText edtOddNumber;
    private EditText edtTrueAssign;
    private EditText edtTrueNumber;
    private EditText edtShortAssign;
    private EditText edtShortNumber;
    private EditText edtLongAssign;
    private EditText edtLongNumber;
    private EditText edtHotAssign;
    private EditText edtHotNumber;
    private EditText edtValueAssign;
    private EditText edtValueNumber;
    private EditText edtVeryAssign;
    private EditText edtVeryNumber;
    private EditText edtMatchAssign;
    private EditText edtMatchNumber;
    private EditText edtNameAssign;
    private EditText edtNameNumber;

    /**
     * Each label shows "n X m = product" once both fields of its row are filled, and "TM"
     * otherwise.
     */
    private TextView txtMulti;
    private TextView txtFill;
    private TextView txtOdd;
    private TextView txtTrueFalse;
    private TextView txtShortAns;
    private TextView txtLong;
    private TextView txtHots;
    private TextView txtValue;
    private TextView txtVeryShort;
    private TextView txtMatch;
    private TextView txtName;
    /**
     * Shows the sum of all slots of totalMarks and is rewritten by calculateTotalMarks after every
     * edit.
     */
    private TextView txtTotalMarks;

    private ButtonFlat btnGenerateTest = null;
    private LinearLayout layTotalMarks;
    private RelativeLayout layBack;
    private Comman comman=null;
    /**
     * One slot per question type holds number times marks for that row: 0 Multiple, 1 Fill, 2 Odd,
     * 3 True/False, 4 Short, 5 Long, 6 HOT, 7 Value, 8 Name, 9 Match, 10 Very short. These slots
     * do not follow the numeric type codes sent in qType; for example, Odd uses slot 2 but code 4.
     */
    int totalMarks []=new int[11];

    /**
     * Created in getRefer. It must exist before sendSalesMenData reads the login values from it.
     */
    private SharedPreferanceData shared = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this call comes ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_generator_fetch_ans_type);
        // The font has to be loaded before initialise, because findViewByID applies it to the
        // header and status texts straight away.
        roboto = Typeface.createFromAsset(
                getAssets(),"font/Roboto-Regular.ttf");
        initialise();
    }

    /**
     * The order of these calls matters. Views must be found first. Extras and helper objects must
     * be ready before checkInternet uses book_id and comman. Watchers and listeners can only
     * attach to views that have already been found.
     */
    private void initialise(){
        findViewByID();
        getBundleData();
        getRefer();
        checkInternet();
        setOnClick();
        setAddTextChange();
        iniTotalMarks();
        // subjectName is passed as the book argument and is empty when no extras arrived.
        sendSalesMenData(subjectName);
    }
    /**
     * Sends a broadcast through Comman only for users whose stored CATEGORYID, trimmed, equals
     * "3"; for any other value nothing is sent.
     */
    private void sendSalesMenData(String book)
    {
        if(shared.getSharedValue("CATEGORYID").trim().equals("3")) {
            comman.sendDataToBroadCast(this,book,
                    shared.getSharedValue("LOGINNAME").trim(),
                    shared.getSharedValue("USEREMAIL").trim(),"0","9");


        }
    }
    /**
     * Sets every slot to zero. A new int array already holds zeros, so at start-up this leaves the
     * totals unchanged.
     */
    private void iniTotalMarks(){
        for(int i=0;i<totalMarks.length;i++)
            totalMarks[i]=0;
    }
    /**
     * Sums all eleven slots and writes the result to the header; for example, slots 10, 6 and
     * zeros elsewhere display 16.
     */
    private void calculateTotalMarks(){

        int Total=0;
        for(int i=0;i<totalMarks.length;i++)
            Total=Total+totalMarks[i];
        txtTotalMarks.setText(String.valueOf(Total));
    }
    /**
     * Both helpers are needed by later steps of initialise: comman by checkInternet and
     * sendSalesMenData, and shared by sendSalesMenData.
     */
    private void getRefer() {
        comman=new Comman();
        shared = new SharedPreferanceData(this);
    }

    /**
     * Question counts per type, filled by parseData from the service reply. They start at zero and
     * are only overwritten, so a type missing from the reply keeps zero and its row is hidden.
     */
    int multi=0;
    int fillBlank=0;
    int tureFalse=0;
    int OddOne=0;
    int shortAns=0;
    int longAsn=0;
    int hostQu=0;
    int valueBased=0;
    int veryShort=0;
    int matchColum=0;
    int namefollowing=0;

    /**
     * Built by getQuestionTypeId on each click as comma-separated lists whose positions line up:
     * type code, question count, marks per question.
     */
    String qType=null;
    String qMarks=null;
    String numberOfQ=null;

    /**
     * Registers two watchers for each of the eleven types, one on each field of the pair. This
     * way, editing either field recomputes that row's label, its totalMarks slot and the header
     * total.
     */
    private void setAddTextChange(){
        // onTextChanged runs after the new text is already in the field, so reading both fields
        // through getText sees the latest value of the field being edited.
        edtMultNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                int numb=0;
                int assignMark=0;
                // A product is computed only when both fields are non-blank after trimming; if
                // either is blank, the row resets to "TM" and contributes 0 to the total.
                if(!edtMultNumber.getText().toString().trim().equals("")){
                    if(!edtMultAssign.getText().toString().trim().equals("")){
                        // Both texts must parse as integers here; for example, Number "5" and
                        // Assign "2" give the label "5 X 2 = 10" and store 10 in slot 0.
                        numb=Integer.parseInt(edtMultNumber.getText().toString().trim());
                        assignMark=Integer.parseInt(edtMultAssign.getText().toString().trim());
                        txtMulti.setText(numb+" X "+assignMark+" = "+(numb*assignMark));
                        totalMarks[0]=(numb*assignMark);
                        calculateTotalMarks();
                    }else{
                        // Clearing the slot before recalculating keeps an earlier product from
                        // staying in the total after a field is emptied.
                        txtMulti.setText("TM");
                        totalMarks[0]=0;
                        calculateTotalMarks();
                    }
                }else{
                    txtMulti.setText("TM");
                    totalMarks[0]=0;
                    calculateTotalMarks();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Same computation as the Number-field watcher, so the marks field can be edited first or
        // last with the same result.
        edtMultAssign.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                int numb=0;
                int assignMark=0;
                if(!edtMultNumber.getText().toString().trim().equals("")){
                    if(!edtMultAssign.getText().toString().trim().equals("")){
                        numb=Integer.parseInt(edtMultNumber.getText().toString().trim());
                        assignMark=Integer.parseInt(edtMultAssign.getText().toString().trim());
                        txtMulti.setText(numb+" X "+assignMark+" = "+(numb*assignMark));
                        totalMarks[0]=(numb*assignMark);
                        calculateTotalMarks();
                    }else{
                        txtMulti.setText("TM");
                        totalMarks[0]=0;
                        calculateTotalMarks();
                    }
                }else{
                    txtMulti.setText("TM");
                    totalMarks[0]=0;
                    calculateTotalMarks();
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // The Fill watchers test the Assign field before the Number field; the result is the same
        // as testing in the other order, since both fields must be non-blank.
        edtFillNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                int numb=0;
                int assignMark=0;
                if(!edtFillAssign.getText().toString().trim().equals("")){
                    if(!edtFillNumber.getText().toString().trim().equals("")){
                        numb=Integer.parseInt(edtFillNumber.getText().toString().trim());
                        assignMark=Integer.parseInt(edtFillAssign.getText().toString().trim());
                        txtFill.setText(numb+" X "+assignMark+" = "+(numb*assignMark));
                        // Fill-in-the-blank products go into slot 1.
                        totalMarks[1]=(numb*assignMark);
                        calculateTotalMarks();
                    }else{
                        txtFill.setText("TM");
                        totalMarks[1]=0;
                        calculateTotalMarks();
                    }
                }else{
                    txtFill.setText("TM");
                    totalMarks[1]=0;
                    calculateTotalMarks();
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        edtFillAssign.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                int numb=0;
                int assignMark=0;
                if(!edtFillAssign.getText().toString().trim().equals("")){
                    if(!edtFillNumber.getText().toString().trim().equals("")){
                        numb=Integer.parseInt(edtFillNumber.getText().toString().trim());
                        assignMark=Integer.parseInt(edtFillAssign.getText().toString().trim());
                        txtFill.setText(numb+" X "+assignMark+" = "+(numb*assignMark));
                        totalMarks[1]=(numb*assignMark);
                        calculateTotalMarks();
                    }else{
                        txtFill.setText("TM");
                        totalMarks[1]=0;
                        calculateTotalMarks();
                    }
                }else{
                    txtFill.setText("TM");
                    totalMarks[1]=0;
                    calculateTotalMarks();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Odd-one-out rows write slot 2, even though their type code in getQuestionTypeId is "4".
        edtOddAssign.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                int numb=0;
                int assignMark=0;
                if(!edtOddAssign.getText().toString().trim().equals("")){
                    if(!edtOddNumber.getText().toString().trim().equals("")){
                        numb=Integer.parseInt(edtOddNumber.getText().toString().trim());
                        assignMark=Integer.parseInt(edtOddAssign.getText().toString().trim());
                        txtOdd.setText(numb+" X "+assignMark+" = "+(numb*assignMark));
                        // For example, 3 questions at 2 marks store 6 here and show "3 X 2 = 6".
                        totalMarks[2]=(numb*assignMark);
                        calculateTotalMarks();
                    }else{
                        txtOdd.setText("TM");
                        totalMarks[2]=0;
                        calculateTotalMarks();
                    }
                }else{
                    txtOdd.setText("TM");
                    totalMarks[2]=0;
                    calculateTotalMarks();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        edtOddNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                int numb=0;
                int assignMark=0;
                if(!edtOddAssign.getText().toString().trim().equals("")){
                    if(!edtOddNumber.getText().toString().trim().equals("")){
                        numb=Integer.parseInt(edtOddNumber.getText().toString().trim());
                        assignMark=Integer.parseInt(edtOddAssign.getText().toString().trim());
                        txtOdd.setText(numb+" X "+assignMark+" = "+(numb*assignMark));
                        totalMarks[2]=(numb*assignMark);
                        calculateTotalMarks();
                    }else{
                        txtOdd.setText("TM");
                        totalMarks[2]=0;
                        calculateTotalMarks();
                    }
                }else{
                    txtOdd.setText("TM");
                    totalMarks[2]=0;
                    calculateTotalMarks();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // True/False rows use slot 3 and type code "3".
        edtTrueAssign.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                int numb=0;
                int assignMark=0;
                if(!edtTrueAssign.getText().toString().trim().equals("")){
                    if(!edtTrueNumber.getText().toString().trim().equals("")){
                        numb=Integer.parseInt(edtTrueNumber.getText().toString().trim());
                        assignMark=Integer.parseInt(edtTrueAssign.getText().toString().trim());
                        txtTrueFalse.setText(numb+" X "+assignMark+" = "+(numb*assignMark));
                        totalMarks[3]=(numb*assignMark);
                        calculateTotalMarks();
                    }else{
                        txtTrueFalse.setText("TM");
                        totalMarks[3]=0;
                        calculateTotalMarks();
                    }
                }else{
                    txtTrueFalse.setText("TM");
                    totalMarks[3]=0;
                    calculateTotalMarks();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        edtTrueNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                int numb=0;
                int assignMark=0;
                if(!edtTrueAssign.getText().toString().trim().equals("")){
                    if(!edtTrueNumber.getText().toString().trim().equals("")){
                        numb=Integer.parseInt(edtTrueNumber.getText().toString().trim());
                        assignMark=Integer.parseInt(edtTrueAssign.getText().toString().trim());
                        txtTrueFalse.setText(numb+" X "+assignMark+" = "+(numb*assignMark));
                        totalMarks[3]=(numb*assignMark);
                        calculateTotalMarks();
                    }else{
                        txtTrueFalse.setText("TM");
                        totalMarks[3]=0;
                        calculateTotalMarks();
                    }
                }else{
                    txtTrueFalse.setText("TM");
                    totalMarks[3]=0;
                    calculateTotalMarks();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Short-answer rows use slot 4.
        edtShortAssign.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i,
                                      int i2, int i3) {
                int numb=0;
                int assignMark=0;
                if(!edtShortAssign.getText().toString().trim().equals("")){
                    if(!edtShortNumber.getText().toString().trim().equals("")){
                        numb=Integer.parseInt(edtShortNumber.getText().toString().trim());
                        assignMark=Integer.parseInt(edtShortAssign.getText().toString().trim());
                        txtShortAns.setText(numb+" X "+assignMark+" = "+(numb*assignMark));
                        totalMarks[4]=(numb*assignMark);
                        calculateTotalMarks();
                    }else{
                        txtShortAns.setText("TM");
                        totalMarks[4]=0;
                        calculateTotalMarks();
                    }
                }else{
                    txtShortAns.setText("TM");
                    totalMarks[4]=0;
                    calculateTotalMarks();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        edtShortNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                int numb=0;
                int assignMark=0;
                if(!edtShortAssign.getText().toString().trim().equals("")){
                    if(!edtShortNumber.getText().toString().trim().equals("")){
                        numb=Integer.parseInt(edtShortNumber.getText().toString().trim());
                        assignMark=Integer.parseInt(edtShortAssign.getText().toString().trim());
                        txtShortAns.setText(numb+" X "+assignMark+" = "+(numb*assignMark));
                        totalMarks[4]=(numb*assignMark);
                        calculateTotalMarks();
                    }else{
                        txtShortAns.setText("TM");
                        totalMarks[4]=0;
                        calculateTotalMarks();
                    }
                }else{
                    txtShortAns.setText("TM");
                    totalMarks[4]=0;
                    calculateTotalMarks();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Long-answer rows use slot 5.
        edtLongAssign.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                int numb=0;
                int assignMark=0;
                if(!edtLongAssign.getText().toString().trim().equals("")){
                    if(!edtLongNumber.getText().toString().trim().equals("")){
                        numb=Integer.parseInt(edtLongNumber.getText().toString().trim());
                        assignMark=Integer.parseInt(edtLongAssign.getText().toString().trim());
                        txtLong.setText(numb+" X "+assignMark+" = "+(numb*assignMark));
                        totalMarks[5]=(numb*assignMark);
                        calculateTotalMarks();
                    }else{
                        txtLong.setText("TM");
                        totalMarks[5]=0;
                        calculateTotalMarks();
                    }
                }else{
                    txtLong.setText("TM");
                    totalMarks[5]=0;
                    calculateTotalMarks();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        edtLongNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                int numb=0;
                int assignMark=0;
                if(!edtLongAssign.getText().toString().trim().equals("")){
                    if(!edtLongNumber.getText().toString().trim().equals("")){
                        numb=Integer.parseInt(edtLongNumber.getText().toString().trim());
                        assignMark=Integer.parseInt(edtLongAssign.getText().toString().trim());
                        txtLong.setText(numb+" X "+assignMark+" = "+(numb*assignMark));
                        totalMarks[5]=(numb*assignMark);
                        calculateTotalMarks();
                    }else{
                        txtLong.setText("TM");
                        totalMarks[5]=0;
                        calculateTotalMarks();
                    }
                }else{
                    txtLong.setText("TM");
                    totalMarks[5]=0;
                    calculateTotalMarks();
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // HOT rows use slot 6.
        edtHotAssign.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                int numb=0;
                int assignMark=0;
                if(!edtHotAssign.getText().toString().trim().equals("")){
                    if(!edtHotNumber.getText().toString().trim().equals("")){
                        numb=Integer.parseInt(edtHotNumber.getText().toString().trim());
                        assignMark=Integer.parseInt(edtHotAssign.getText().toString().trim());
                        txtHots.setText(numb+" X "+assignMark+" = "+(numb*assignMark));
                        totalMarks[6]=(numb*assignMark);
                        calculateTotalMarks();
                    }else{
                        txtHots.setText("TM");
                        totalMarks[6]=0;
                        calculateTotalMarks();
                    }
                }else{
                    txtHots.setText("TM");
                    totalMarks[6]=0;
                    calculateTotalMarks();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        edtHotNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                int numb=0;
                int assignMark=0;
                if(!edtHotAssign.getText().toString().trim().equals("")) {
                    if (!edtHotNumber.getText().toString().trim().equals("")) {
                        numb = Integer.parseInt(edtHotNumber.getText().toString().trim());
                        assignMark = Integer.parseInt(edtHotAssign.getText().toString().trim());
                        txtHots.setText(numb + " X " + assignMark + " = " + (numb * assignMark));
                        totalMarks[6] = (numb * assignMark);
                        calculateTotalMarks();
                    } else {
                        txtHots.setText("TM");
                        totalMarks[6] = 0;
                        calculateTotalMarks();
                    }
                }else{
                    txtHots.setText("TM");
                    totalMarks[6] = 0;
                    calculateTotalMarks();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Value-based rows use slot 7; like Multiple, these watchers test the Number field first.
        edtValueAssign.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                int numb=0;
                int assignMark=0;
                if(!edtValueNumber.getText().toString().trim().equals("")){
                    if(!edtValueAssign.getText().toString().trim().equals("")){
                        numb=Integer.parseInt(edtValueNumber.getText().toString().trim());
                        assignMark=Integer.parseInt(edtValueAssign.getText().toString().trim());
                        txtValue.setText(numb+" X "+assignMark+" = "+(numb*assignMark));
                        totalMarks[7]=(numb*assignMark);
                        calculateTotalMarks();
                    }else{
                        txtValue.setText("TM");
                        totalMarks[7]=0;
                        calculateTotalMarks();
                    }
                }else{
                    txtValue.setText("TM");
                    totalMarks[7]=0;
                    calculateTotalMarks();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        edtValueNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                int numb=0;
                int assignMark=0;
                if(!edtValueNumber.getText().toString().trim().equals("")){
                    if(!edtValueAssign.getText().toString().trim().equals("")){
                        numb=Integer.parseInt(edtValueNumber.getText().toString().trim());
                        assignMark=Integer.parseInt(edtValueAssign.getText().toString().trim());
                        txtValue.setText(numb+" X "+assignMark+" = "+(numb*assignMark));
                        totalMarks[7]=(numb*assignMark);
                        calculateTotalMarks();
                    }else{
                        txtValue.setText("TM");
                        totalMarks[7]=0;
                        calculateTotalMarks();
                    }
                }else{
                    txtValue.setText("TM");
                    totalMarks[7]=0;
                    calculateTotalMarks();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Name-the-following rows use slot 8, although their type code is "11".
        edtNameAssign.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                int numb=0;
                int assignMark=0;
                if(!edtNameNumber.getText().toString().trim().equals("")){
                    if(!edtNameAssign.getText().toString().trim().equals("")){
                        numb=Integer.parseInt(edtNameNumber.getText().toString().trim());
                        assignMark=Integer.parseInt(edtNameAssign.getText().toString().trim());
                        txtName.setText(numb+" X "+assignMark+" = "+(numb*assignMark));
                        totalMarks[8]=(numb*assignMark);
                        calculateTotalMarks();
                    }else{
                        txtName.setText("TM");
                        totalMarks[8]=0;
                        calculateTotalMarks();
                    }
                }else{
                    txtName.setText("TM");
                    totalMarks[8]=0;
                    calculateTotalMarks();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        edtNameNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                int numb=0;
                int assignMark=0;
                if(!edtNameNumber.getText().toString().trim().equals("")){
                    if(!edtNameAssign.getText().toString().trim().equals("")){
                        numb=Integer.parseInt(edtNameNumber.getText().toString().trim());
                        assignMark=Integer.parseInt(edtNameAssign.getText().toString().trim());
                        txtName.setText(numb+" X "+assignMark+" = "+(numb*assignMark));
                        totalMarks[8]=(numb*assignMark);
                        calculateTotalMarks();
                    }else{
                        txtName.setText("TM");
                        totalMarks[8]=0;
                        calculateTotalMarks();
                    }
                }else{
                    txtName.setText("TM");
                    totalMarks[8]=0;
                    calculateTotalMarks();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Match-the-column rows use slot 9, although their type code is "10".
        edtMatchAssign.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                int numb=0;
                int assignMark=0;
                if(!edtMatchNumber.getText().toString().trim().equals("")){
                    if(!edtMatchAssign.getText().toString().trim().equals("")){
                        numb=Integer.parseInt(edtMatchNumber.getText().toString().trim());
                        assignMark=Integer.parseInt(edtMatchAssign.getText().toString().trim());
                        txtMatch.setText(numb+" X "+assignMark+" = "+(numb*assignMark));
                        totalMarks[9]=(numb*assignMark);
                        calculateTotalMarks();
                    }else{
                        txtMatch.setText("TM");
                        totalMarks[9]=0;
                        calculateTotalMarks();

                    }
                }else{
                    txtMatch.setText("TM");
                    totalMarks[9]=0;
                    calculateTotalMarks();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        edtMatchNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                int numb=0;
                int assignMark=0;
                if(!edtMatchNumber.getText().toString().trim().equals("")){
                    if(!edtMatchAssign.getText().toString().trim().equals("")){
                        numb=Integer.parseInt(edtMatchNumber.getText().toString().trim());
                        assignMark=Integer.parseInt(edtMatchAssign.getText().toString().trim());
                        txtMatch.setText(numb+" X "+assignMark+" = "+(numb*assignMark));
                        totalMarks[9]=(numb*assignMark);
                        calculateTotalMarks();
                    }else{
                        txtMatch.setText("TM");
                        totalMarks[9]=0;
                        calculateTotalMarks();

                    }
                }else{
                    txtMatch.setText("TM");
                    totalMarks[9]=0;
                    calculateTotalMarks();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Very-short rows use slot 10, although their type code is "9".
        edtVeryAssign.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                int numb=0;
                int assignMark=0;
                if(!edtVeryNumber.getText().toString().trim().equals("")){
                    if(!edtVeryAssign.getText().toString().trim().equals("")){
                        numb=Integer.parseInt(edtVeryNumber.getText().toString().trim());
                        assignMark=Integer.parseInt(edtVeryAssign.getText().toString().trim());
                        txtVeryShort.setText(numb+" X "+assignMark+" = "+(numb*assignMark));
                        totalMarks[10]=(numb*assignMark);
                        calculateTotalMarks();
                    }else{
                        txtVeryShort.setText("TM");
                        totalMarks[10]=0;
                        calculateTotalMarks();
                    }
                }else{
                    txtVeryShort.setText("TM");
                    totalMarks[10]=0;
                    calculateTotalMarks();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // This is the last of the twenty-two watchers; after it, every field pair updates its own
        // slot.
        edtVeryNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                int numb=0;
                int assignMark=0;
                if(!edtVeryNumber.getText().toString().trim().equals("")){
                    if(!edtVeryAssign.getText().toString().trim().equals("")){
                        numb=Integer.parseInt(edtVeryNumber.getText().toString().trim());
                        assignMark=Integer.parseInt(edtVeryAssign.getText().toString().trim());
                        txtVeryShort.setText(numb+" X "+assignMark+" = "+(numb*assignMark));
                        totalMarks[10]=(numb*assignMark);
                        calculateTotalMarks();
                    }else{
                        txtVeryShort.setText("TM");
                        totalMarks[10]=0;
                        calculateTotalMarks();
                    }
                }else{
                    txtVeryShort.setText("TM");
                    totalMarks[10]=0;
                    calculateTotalMarks();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Wires the generate button and the back area. Both listeners capture fields of this activity,
     * so views must be found before this runs.
     */
    private void setOnClick(){
        btnGenerateTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The next screen opens only when at least one visible row has both fields filled;
                // otherwise getQuestionTypeId shows a toast and returns false.
                if(getQuestionTypeId()){
                    // Forwards the chapter context received in the extras together with the three
                    // aligned lists built by getQuestionTypeId.
                    Intent in = new Intent(TestGeneratorFetchAnsType.this,
                            TestGeneratorFetchQuestion.class);
                    in.putExtra("book_id", book_id);
                    in.putExtra("chapter_id", chapter_id);
                    in.putExtra("qtype", qType);
                    in.putExtra("qmarks", qMarks);
                    in.putExtra("qNumberOfQ", numberOfQ);
                    in.putExtra("_ClassName", className);
                    in.putExtra("_SubjectName", subjectName);
                    startActivity(in);
                }
            }
        });

        // The back area simply finishes this activity and returns to whatever started it.
        layBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * The counts are requested only when Comman reports a network. Without one, the no-internet
     * panel is shown, and nothing in this class requests the counts again.
     */
    private void checkInternet(){
        if (comman.isNetworkAvailable(this)) {
            onNetwork();
            // Called only after onNetwork, and showProgress then hides layMain again until the
            // reply arrives.
            callQuestionTypes(book_id,chapter_id);
        } else {
            offNetwork();
        }
    }

    /**
     * Looks up every row, field pair and label. The roboto typeface must already be loaded,
     * because three texts get it here.
     */
    private void findViewByID() {

        txtTotalMarks = (TextView) findViewById(R.id.totalHeaderMarks);

        layMulti=(LinearLayout) findViewById(R.id.layMulti);
        edtMultAssign=(EditText) findViewById(R.id.edtMultAssign);
        edtMultNumber=(EditText) findViewById(R.id.edtMultiNumb);
        txtMulti=(TextView) findViewById(R.id.txtMulti);

        layFill=(LinearLayout) findViewById(R.id.layFillBlank);
        edtFillAssign=(EditText) findViewById(R.id.edtFillAssign);
        edtFillNumber=(EditText) findViewById(R.id.edtFillNumber);
        txtFill=(TextView) findViewById(R.id.txtFill);

        layOddOut=(LinearLayout) findViewById(R.id.layOddOneOUt);
        edtOddAssign=(EditText) findViewById(R.id.edtOddAssign);
        edtOddNumber=(EditText) findViewById(R.id.edtOddNumber);
        txtOdd=(TextView) findViewById(R.id.txtOdd);

        layTrueFalse=(LinearLayout) findViewById(R.id.layTrueFalse);
        edtTrueAssign=(EditText) findViewById(R.id.edtTrueAssign);
        edtTrueNumber=(EditText) findViewById(R.id.edtTrueNumber);
        txtTrueFalse=(TextView) findViewById(R.id.txtTrueFalse);

        layShortAns=(LinearLayout) findViewById(R.id.layShortAns);
        edtShortAssign=(EditText) findViewById(R.id.edtShortAssign);
        edtShortNumber=(EditText) findViewById(R.id.edtShortNumber);
        txtShortAns=(TextView) findViewById(R.id.txtShorts);

        layLongAns=(LinearLayout) findViewById(R.id.layLongAns);
        edtLongAssign=(EditText) findViewById(R.id.edtLongAssign);
        edtLongNumber=(EditText) findViewById(R.id.edtLongNumber);
        txtLong=(TextView) findViewById(R.id.txtLongs);

        layHot=(LinearLayout) findViewById(R.id.layHot);
        edtHotAssign=(EditText) findViewById(R.id.edtHotAssign);
        edtHotNumber=(EditText) findViewById(R.id.edtHotNumber);
        txtHots=(TextView) findViewById(R.id.txtHots);

        layValueBased=(LinearLayout) findViewById(R.id.layValueBased);
        edtValueAssign=(EditText) findViewById(R.id.edtValueAssign);
        edtValueNumber=(EditText) findViewById(R.id.edtValueNumber);
        txtValue=(TextView) findViewById(R.id.txtValueBase);

        layVeryShort=(LinearLayout) findViewById(R.id.layVeryShortAns);
        edtVeryAssign=(EditText) findViewById(R.id.edtVeryAssign);
        edtVeryNumber=(EditText) findViewById(R.id.edtVeryNumber);
        txtVeryShort=(TextView) findViewById(R.id.txtVeryShort);

        layMatchThe=(LinearLayout) findViewById(R.id.layMatchTheColu);
        edtMatchAssign=(EditText) findViewById(R.id.edtMatchAssign);
        edtMatchNumber=(EditText) findViewById(R.id.edtMatchNumber);
        txtMatch=(TextView) findViewById(R.id.txtMatchThe);

        layNameFollowing=(LinearLayout) findViewById(R.id.layNameFollowing);
        edtNameAssign=(EditText) findViewById(R.id.edtNameAssign);
        edtNameNumber=(EditText) findViewById(R.id.edtNameNumber);
        txtName=(TextView) findViewById(R.id.txtNameFollowing);

        // ButtonFlat is cast like the other views; this only works if the layout declares that
        // view type under this id.
        btnGenerateTest=(ButtonFlat) findViewById(R.id.btnGenerateTest);
        layBack=(RelativeLayout) findViewById(R.id.layBack);
        txtHead=(TextView)findViewById(R.id.txtAppName);
        txtHead.setTypeface(roboto);
        txtNoInternet=(TextView)findViewById(R.id.txtnoinertnettestresult);
        txtNoInternet.setTypeface(roboto);
        txtNoNetwork=(TextView)findViewById(R.id.txtNoresultnetwork);
        txtNoNetwork.setTypeface(roboto);
        relProgress=(RelativeLayout)findViewById(R.id.layProgressresult);
        relNoInternet=(RelativeLayout)findViewById(R.id.layinternetresult);
        relNoNetwork=(RelativeLayout)findViewById(R.id.layNoresultserver);
        layMain=(LinearLayout)findViewById(R.id.layMain);
        layTotalMarks = (LinearLayout) findViewById(R.id.layTotalMarks);
    }

    /**
     * Reads the chapter context passed in by the previous screen; when there are no extras or no
     * book_id, all four fields keep their empty defaults.
     */
    private void getBundleData() {
        Bundle _Bundle = getIntent().getExtras();

        // Only book_id is null-checked. Once it is present, the other three extras must be present
        // too, because toString is called on each of them.
        if (_Bundle != null && _Bundle.get("book_id") != null) {
            // Unlike the other three values, book_id is stored without trimming.
            book_id = _Bundle.get("book_id").toString();
            chapter_id =_Bundle.get("chapter_id").toString().trim();
            className =_Bundle.get("_ClassName").toString().trim();
            subjectName =_Bundle.get("_SubjectName").toString().trim();
        }
    }

    /**
     * Shows the progress panel, then starts the service call whose reply later arrives in
     * onWebServiceResultComplete.
     */
    private void callQuestionTypes(String book_id, String chapter_id){
        showProgress();
        // LinkedHashMap keeps insertion order, so book_id is put before the chapter value stored
        // under "chp2".
        LinkedHashMap<String, String> arrayParam = new LinkedHashMap<>();
        arrayParam.put("book_id", book_id);
        arrayParam.put("chp2", chapter_id);
        // The method name from Defs must be the same one that onWebServiceResultComplete compares
        // against, or the reply would be ignored.
        new WebService(this, Defs.webMethodName.get(12)).execute(arrayParam);
    }

    /**
     * Shows the server-problem panel with the given message and hides both the form and the total
     * bar.
     */
    private void offServerResponse(String message) {
        txtNoNetwork.setText(message);
        relNoNetwork.setVisibility(View.VISIBLE);
        layMain.setVisibility(View.GONE);
        layTotalMarks.setVisibility(View.GONE);
    }

    /**
     * Opposite of offServerResponse. It can run twice per reply, once before parseData and once
     * from checkForResultFound.
     */
    private void onServerResponse() {
        relNoNetwork.setVisibility(View.GONE);
        layMain.setVisibility(View.VISIBLE);
        layTotalMarks.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the form while the request is in flight.
     */
    private void showProgress() {
        relProgress.setVisibility(View.VISIBLE);
        layMain.setVisibility(View.GONE);
    }

    /**
     * Makes layMain visible again; a following offServerResponse can hide it once more.
     */
    private void hideProgress() {
        relProgress.setVisibility(View.GONE);
        layMain.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the no-internet panel in place of the form.
     */
    private void offNetwork() {
        relNoInternet.setVisibility(View.VISIBLE);
        layMain.setVisibility(View.GONE);
    }

    /**
     * Hides the no-internet panel and shows the form; used only on the path that goes on to
     * request data.
     */
    private void onNetwork() {
        relNoInternet.setVisibility(View.GONE);
        layMain.setVisibility(View.VISIBLE);
    }

    /**
     * Inflates this screen's menu resource; returning true lets the menu be shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.test_generator_fetch_ans_type, menu);
        return true;
    }

    /**
     * The settings item is consumed here and does nothing else; every other item goes to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    /**
     * Runs when the service call finishes and moves the screen from the progress state to either
     * the form or an error message.
     */
    @Override
    public void onWebServiceResultComplete(SoapObject result, String webMethod) {

        // Progress is hidden first on every path, so a null or unknown reply never leaves the
        // spinner showing.
        hideProgress();

        // A null result is treated as a network problem, and the form and the total bar are
        // hidden.
        if (result == null) {
            offServerResponse(getString(R.string.network_problem));
            return;
        }

        // The method name must match the one used in callQuestionTypes; any other method name is
        // ignored here.
        if (webMethod.equals(Defs.webMethodName.get(12))) {
            onServerResponse();
            parseData(result);
        }
    }

    /**
     * Reads per-type counts from the reply, then shows and bounds the rows that have questions. If
     * no row has any, it shows the no-record message instead.
     */
    private void parseData(SoapObject results) {


        String[] detail;
        String[] data;

        // Only properties that are themselves SoapObjects are parsed; primitive properties are
        // skipped.
        for (int i=0;i<results.getPropertyCount();i++) {

            Object propertyResult = results.getProperty(i);

            if (propertyResult instanceof SoapObject) {
                try {
                    // Response text looks like "anyType{Key=Count; ...}"; take the part between the braces
                    SoapObject objNotice = (SoapObject) propertyResult;
                    // For example, "anyType{Multiple=4; Fill=2; }" splits on the brace into a
                    // prefix and "Multiple=4; Fill=2; }".
                    detail = objNotice.toString().trim().split("\\{");

                    // Keeping the part before the closing brace gives "Multiple=4; Fill=2; " for
                    // that example.
                    data = detail[1].toString().trim().split("\\}");

                    // Splitting on semicolons gives "Multiple=4", " Fill=2" and " ". The blank
                    // piece trims to an empty key that matches no prefix, so it is ignored.
                    data = data[0].toString().trim().split("\\;");

                    for(String str:data){
                        str=str.trim();
                        // A piece without "=" has no name[1], so reading it throws. The catch
                        // below then drops the rest of that property's pieces, but counts already
                        // set remain.
                        String []name=str.split("\\=");

                        // Keys are matched by prefix in this order, and the first match wins.
                        // "VeryShort" does not start with "Shor", so it reaches its own branch.
                        if(name[0].trim().startsWith("Multiple"))
                            multi=Integer.parseInt(name[1].trim());
                        else if(name[0].trim().startsWith("Fill"))
                            fillBlank=Integer.parseInt(name[1].trim());
                        else if(name[0].trim().startsWith("True"))
                            tureFalse=Integer.parseInt(name[1].trim());
                        else if(name[0].trim().startsWith("Oddon"))
                            OddOne=Integer.parseInt(name[1].trim());
                        else if(name[0].trim().startsWith("Shor"))
                            shortAns=Integer.parseInt(name[1].trim());
                        else if(name[0].trim().startsWith("Long"))
                            longAsn=Integer.parseInt(name[1].trim());
                        else if(name[0].trim().startsWith("HOT"))
                            hostQu=Integer.parseInt(name[1].trim());
                        else if(name[0].trim().startsWith("Valueb"))
                            valueBased=Integer.parseInt(name[1].trim());
                        else if(name[0].trim().startsWith("VeryShort"))
                            veryShort=Integer.parseInt(name[1].trim());
                        else if(name[0].trim().startsWith("Matcht"))
                            matchColum=Integer.parseInt(name[1].trim());
                        else if(name[0].trim().startsWith("Name"))
                            namefollowing=Integer.parseInt(name[1].trim());
                    }
                }catch (Exception e){

                }
            }
        }

        // Counts how many types have a count above zero, which decides between the form and the
        // no-record message.
        int found=0;

        // Each type follows the same pattern: it is shown when its count is above zero, and its
        // number hint and filter are set from that count. Rows with zero or missing counts are
        // hidden, which also excludes them from getQuestionTypeId.
        if(multi>0){
            found++;
            layMulti.setVisibility(View.VISIBLE);
            edtMultNumber.setHint("Max "+multi+" Question");
            // setFilters replaces any filters the field already had with a single
            // InputFilterMinMax built with bounds 0 and the server count.
            edtMultNumber.setFilters(new InputFilter[]{new InputFilterMinMax(0, multi)});
        }else
            layMulti.setVisibility(View.GONE);

        if(fillBlank>0){
            found++;
            layFill.setVisibility(View.VISIBLE);
            edtFillNumber.setHint("Max " + fillBlank + " Question");
            edtFillNumber.setFilters(new InputFilter[]{new InputFilterMinMax(0, fillBlank)});
        }else
            layFill.setVisibility(View.GONE);

        if(tureFalse>0){
            found++;
            layTrueFalse.setVisibility(View.VISIBLE);
            edtTrueNumber.setHint("Max "+tureFalse+" Question");
            edtTrueNumber.setFilters(new InputFilter[]{new InputFilterMinMax(0, tureFalse)});
        }else
            layTrueFalse.setVisibility(View.GONE);

        if(OddOne>0){
            found++;
            layOddOut.setVisibility(View.VISIBLE);
            edtOddNumber.setHint("Max "+OddOne+" Question");
            edtOddNumber.setFilters(new InputFilter[]{new InputFilterMinMax(0, OddOne)});
        }else
            layOddOut.setVisibility(View.GONE);

        if(shortAns>0){
            found++;
            layShortAns.setVisibility(View.VISIBLE);
            edtShortNumber.setHint("Max "+shortAns+" Question");
            edtShortNumber.setFilters(new InputFilter[]{new InputFilterMinMax(0, shortAns)});
        }else
            layShortAns.setVisibility(View.GONE);

        if(longAsn>0){
            found++;
            layLongAns.setVisibility(View.VISIBLE);
            edtLongNumber.setHint("Max "+longAsn+" Question");
            edtLongNumber.setFilters(new InputFilter[]{new InputFilterMinMax(0, longAsn)});
        }else
            layLongAns.setVisibility(View.GONE);

        if(hostQu>0){
            found++;
            layHot.setVisibility(View.VISIBLE);
            edtHotNumber.setHint("Max "+hostQu+" Question");
            edtHotNumber.setFilters(new InputFilter[]{new InputFilterMinMax(0, hostQu)});
        }else
            layHot.setVisibility(View.GONE);

        if(valueBased>0){
            found++;
            layValueBased.setVisibility(View.VISIBLE);
            edtValueNumber.setHint("Max "+valueBased+" Question");
            edtValueNumber.setFilters(new InputFilter[]{new InputFilterMinMax(0, valueBased)});
        }else
            layValueBased.setVisibility(View.GONE);

        if(veryShort>0){
            found++;
            layVeryShort.setVisibility(View.VISIBLE);
            edtVeryNumber.setHint("Max "+veryShort+" Question");
            edtVeryNumber.setFilters(new InputFilter[]{new InputFilterMinMax(0, veryShort)});
        }else
            layVeryShort.setVisibility(View.GONE);

        if(matchColum>0){
            found++;
            layMatchThe.setVisibility(View.VISIBLE);
            edtMatchNumber.setHint("Max "+matchColum+" Question");
            edtMatchNumber.setFilters(new InputFilter[]{new InputFilterMinMax(0, matchColum)});
        }else
            layMatchThe.setVisibility(View.GONE);

        if(namefollowing>0){
            found++;
            layNameFollowing.setVisibility(View.VISIBLE);
            edtNameNumber.setHint("Max "+namefollowing+" Question");
            edtNameNumber.setFilters(new InputFilter[]{new InputFilterMinMax(0, namefollowing)});
        }else
            layNameFollowing.setVisibility(View.GONE);

        // Decides the final panel after all eleven rows have been set; for example, counts of 4
        // and 2 for two types give found = 2 and show the form.
        checkForResultFound(found);

    }

    /**
     * With found at zero, the form and total bar are hidden behind the no-record message, even
     * though the reply was not null.
     */
    private void checkForResultFound(int found)
    {
        if(found>0)
            onServerResponse();
        else
            offServerResponse(getString(R.string.no_record_found));

    }
    /**
     * Rebuilds the three lists from scratch on every click. Rows are read in code order 1 to 11,
     * so each list is ascending by type, and the nth entries of qType, numberOfQ and qMarks belong
     * to the same row.
     */
    private boolean getQuestionTypeId(){

        // The reset keeps entries from an earlier click out of this one.
        qType=null;
        qMarks=null;
        numberOfQ=null;

        // isShown is true only when the row and all of its ancestors are visible, so rows hidden
        // by parseData, or everything when layMain is hidden, are skipped even if they still hold
        // text.
        if(layMulti.isShown()&&(!edtMultNumber.getText().toString().trim().equals(""))
                &&(!edtMultAssign.getText().toString().trim().equals(""))) {
            // Both null checks here always pass, because the lists were just reset; Multiple
            // therefore always starts the lists when it qualifies.
            if (qType == null) {
                qType = "1";
                numberOfQ = edtMultNumber.getText().toString().trim();
            }
            if (qMarks == null) {
                qMarks = edtMultAssign.getText().toString().trim();
            }
        }

        // For example, Multiple with 5 questions at 1 mark and Fill with 3 at 2 produce qType
        // "1,2", numberOfQ "5,3" and qMarks "1,2".
        if(layFill.isShown()&&(!edtFillNumber.getText().toString().trim().equals(""))
                &&(!edtFillAssign.getText().toString().trim().equals(""))){
            if(qType==null) {
                qType = "2";
                numberOfQ=edtFillNumber.getText().toString().trim();
            }
            else {
                // Appending with a leading comma keeps the three lists the same length, since each
                // qualifying row adds to all three.
                qType=qType+",2";
                numberOfQ=numberOfQ+","+edtFillNumber.getText().toString().trim();
            }
            if(qMarks==null) {
                qMarks = edtFillAssign.getText().toString().trim();
            }
            else {
                qMarks=qMarks+","+edtFillAssign.getText().toString().trim();
            }
        }

        // True/False is sent as code "3" and Odd-one-out below as "4", which is the reverse of
        // their order in totalMarks.
        if(layTrueFalse.isShown()&&(!edtTrueAssign.getText().toString().trim().equals(""))
                &&(!edtTrueNumber.getText().toString().trim().equals(""))){
            if(qType==null) {
                qType = "3";
                numberOfQ=edtTrueNumber.getText().toString().trim();
            }
            else {
                qType=qType+",3";
                numberOfQ=numberOfQ+","+edtTrueNumber.getText().toString().trim();
            }
            if(qMarks==null) {
                qMarks = edtTrueAssign.getText().toString().trim();
            }
            else {
                qMarks=qMarks+","+edtTrueAssign.getText().toString().trim();
            }
        }
        if(layOddOut.isShown()&&(!edtOddAssign.getText().toString().trim().equals(""))
                &&(!edtOddNumber.getText().toString().trim().equals(""))){
            if(qType==null) {
                qType = "4";
                numberOfQ=edtOddNumber.getText().toString().trim();
            }
            else {
                qType=qType+",4";
                numberOfQ=numberOfQ+","+edtOddNumber.getText().toString().trim();
            }
            if(qMarks==null) {
                qMarks = edtOddAssign.getText().toString().trim();
            }
            else {
                qMarks=qMarks+","+edtOddAssign.getText().toString().trim();
            }
        }
        if(layShortAns.isShown()&&(!edtShortAssign.getText().toString().trim().equals(""))
                &&(!edtShortNumber.getText().toString().trim().equals(""))){
            if(qType==null) {
                qType = "5";
                numberOfQ=edtShortNumber.getText().toString().trim();
            }
            else {
                qType=qType+",5";
                numberOfQ=numberOfQ+","+edtShortNumber.getText().toString().trim();
            }
            if(qMarks==null) {
                qMarks = edtShortAssign.getText().toString().trim();
            }
            else {
                qMarks=qMarks+","+edtShortAssign.getText().toString().trim();
            }
        }
        if(layLongAns.isShown()&&(!edtLongAssign.getText().toString().trim().equals(""))
                &&(!edtLongNumber.getText().toString().trim().equals(""))){
            if(qType==null) {
                qType = "6";
                numberOfQ=edtLongNumber.getText().toString().trim();
            }
            else {
                qType=qType+",6";
                numberOfQ=numberOfQ+","+edtLongNumber.getText().toString().trim();
            }
            if(qMarks==null) {
                qMarks = edtLongAssign.getText().toString().trim();
            }
            else {
                qMarks=qMarks+","+edtLongAssign.getText().toString().trim();
            }
        }
        if(layHot.isShown()&&(!edtHotAssign.getText().toString().trim().equals(""))
                &&(!edtHotNumber.getText().toString().trim().equals(""))){
            if(qType==null) {
                qType = "7";
                numberOfQ=edtHotNumber.getText().toString().trim();
            }
            else {
                qType=qType+",7";
                numberOfQ=numberOfQ+","+edtHotNumber.getText().toString().trim();
            }
            if(qMarks==null) {
                qMarks = edtHotAssign.getText().toString().trim();
            }
            else {
                qMarks=qMarks+","+edtHotAssign.getText().toString().trim();
            }
        }
        if(layValueBased.isShown()&&(!edtValueAssign.getText().toString().trim().equals(""))
                &&(!edtValueNumber.getText().toString().trim().equals(""))){
            if(qType==null) {
                qType = "8";
                numberOfQ=edtValueNumber.getText().toString().trim();
            }
            else {
                qType=qType+",8";
                numberOfQ=numberOfQ+","+edtValueNumber.getText().toString().trim();
            }
            if(qMarks==null) {
                qMarks = edtValueAssign.getText().toString().trim();
            }
            else {
                qMarks=qMarks+","+edtValueAssign.getText().toString().trim();
            }
        }
        // Very short is sent as code "9", Match as "10" and Name as "11".
        if(layVeryShort.isShown()&&(!edtVeryAssign.getText().toString().trim().equals(""))
                &&(!edtVeryNumber.getText().toString().trim().equals(""))){
            if(qType==null) {
                qType = "9";
                numberOfQ=edtVeryNumber.getText().toString().trim();
            }
            else {
                // Here numberOfQ is appended before qType; the order of these two steps does not
                // change either string.
                numberOfQ=numberOfQ+","+edtVeryNumber.getText().toString().trim();
                qType=qType+",9";
            }
            if(qMarks==null) {
                qMarks = edtVeryAssign.getText().toString().trim();
            }
            else {
                qMarks=qMarks+","+edtVeryAssign.getText().toString().trim();
            }
        }
        if(layMatchThe.isShown()&&(!edtMatchAssign.getText().toString().trim().equals(""))
                &&(!edtMatchNumber.getText().toString().trim().equals(""))){
            if(qType==null) {
                qType = "10";
                numberOfQ=edtMatchNumber.getText().toString().trim();
            }
            else {
                numberOfQ=numberOfQ+","+edtMatchNumber.getText().toString().trim();
                qType=qType+",10";
            }
            if(qMarks==null) {
                qMarks = edtMatchAssign.getText().toString().trim();
            }
            else {
                qMarks=qMarks+","+edtMatchAssign.getText().toString().trim();
            }
        }
        if(layNameFollowing.isShown()&&(!edtNameAssign.getText().toString().trim().equals(""))
                &&(!edtNameNumber.getText().toString().trim().equals(""))){
            if(qType==null) {
                qType = "11";
                numberOfQ=edtNameNumber.getText().toString().trim();
            }
            else {
                numberOfQ=numberOfQ+","+edtNameNumber.getText().toString().trim();
                qType=qType+",11";
            }
            if(qMarks==null) {
                qMarks = edtNameAssign.getText().toString().trim();
            }
            else {
                qMarks=qMarks+","+edtNameAssign.getText().toString().trim();
            }
        }
        // A null qType means no visible row had both fields filled, so the user is asked for
        // question details and no activity is started.
        if(qType==null){
            Toast.makeText(this,"Please Enter Question Detail",Toast.LENGTH_SHORT).show();
            return false;
        }
        else
            return true;
    }
}
