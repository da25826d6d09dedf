/*
 * Drives the app's main screen, a two-page tab pager with a side navigation drawer, and sets up
 * per-user state on each creation. onCreate builds the toolbar, drawer rows and pager through
 * initialise, then checks whether another app's package is installed and shows a promotional
 * dialog if it is not. Drawer rows funnel into onClick, which either switches the home page's
 * inner fragment through setFragment, launches another activity, or shares text. Stored
 * preferences decide the account label, the interval flag in Defs and whether the pager opens on
 * the second page. The subscribe screen reports back through onActivityResult, which refreshes the
 * packages page.
 */
package net.norvonex.student;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.tabs.TabLayout;

import java.text.SimpleDateFormat;
import java.util.Date;

import net.norvonex.common.Comman;
import net.norvonex.common.Defs;
import net.norvonex.common.SharedPreferanceData;
import net.norvonex.student.adapter.ViewPagerAdapter;
import net.norvonex.student.customViews.ScrimInsetsFrameLayout;
import net.norvonex.student.fragment.About;
import net.norvonex.student.fragment.Catalogue;
import net.norvonex.student.fragment.ChangePassword;
import net.norvonex.student.fragment.CheckList;
import net.norvonex.student.fragment.ContactUs;
import net.norvonex.student.fragment.CustomerSupport;
import net.norvonex.student.fragment.Download;
import net.norvonex.student.fragment.Home;
import net.norvonex.student.fragment.MainHomeFragment;
import net.norvonex.student.fragment.MyPackages;
import net.norvonex.student.fragment.Profile;
import net.norvonex.student.fragment.ScanQR;
import net.norvonex.student.fragment.SubscribeVoucher;
import net.norvonex.student.fragment.Transaction;
import net.norvonex.student.utils.UtilsDevice;
import net.norvonex.student.utils.UtilsMiscellaneous;
import net.norvonex.student.widgets.Logout;

public class MainActivity extends MasterActivity implements View.OnClickListener {
    /**
     * Self reference reassigned in onCreate and onResume; it is passed to Logout and to the drawer
     * width helpers.
     */
    MainActivity mainActivity = null;
    private Toolbar toolbar;
    private FrameLayout mFrameLayout_AccountView, mFrameLayout_Home, mFrameLayout_download,mFrameLayout_Catalogue, mFrameLayout_Checklist, mFrameLayout_Profile,
            mFrameLayout_MyPackages, mFrameLayout_ChangePasswd,mFrameLayout_Conatctus, mFrameLayout_Transaction, mFrameLayout_CustomerSupport,
            mFrameLayout_About, mFrameLayout_Cart,mFrameLayout_Subscribe_Code, mFrameLayout_Barcode, mFrameLayout_Invite, mFrameLayout_Logout;
    private TextView mTextView_AccountDisplayName, mTextView_AccountEmail, mTextView_Home, mTextView_download, mTextView_Catalogue, mTextView_Checklist, mTextView_Profile,
            mTextView_Mypackages, mTextView_ChangePasswd,mTextView_Contactus, mTextView_Transaction, mTextView_CustomerSupport, mTextView_About,
            mTextView_Cart,mTextView_SubscribeCode, mTextView_Barcode, mTextView_Invite, mTextView_Logout;
    private LinearLayout mNavDrawerEntriesRootView;
    private DrawerLayout mDrawerLayout;
    private ScrimInsetsFrameLayout mScrimInsetsFrameLayout;
    private ActionBarDrawerToggle mActionBarDrawerToggle;
    private Context context;
    private SharedPreferanceData shared = null;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private Typeface bird;
    private Typeface roboto;
    /**
     * Today's date string from comman, filled in initialise before getIntervalHit reads it as the
     * new interval start.
     */
    private String startDate = "";
    Comman comman = null;
    /**
     * Stays true unless the launching intent carries a "type" extra equal to "1"; setUpChannelInfo
     * reads it only after getBundleData has run, so that order in initialise matters.
     */
    boolean isSetHome = true;
    ViewPagerAdapter adapter = null;
    /**
     * Page 0 of the pager; setFragment swaps the content shown inside it rather than adding new
     * pager pages.
     */
    MainHomeFragment homeFragment = null;
    MyPackages myPackagesFragment = null;
    ScanQR scanQRFragment = null;
    /**
     * Result of checkBtInstalled, read once in onCreate to decide whether the promotional dialog
     * appears.
     */
    boolean isInstalled;
    AlertDialog alertDialog;
    /**
     * Set by the first back press and cleared by a delayed task, so a second press only exits
     * while it is still true.
     */
    boolean backFromApp = false;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // The superclass setup and setContentView must come first, since initialise looks up views
        // in activity_main.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // context must be set before checkBtInstalled, which asks it for the package manager.
        context = this;
        mainActivity = this;
        shared = new SharedPreferanceData(MainActivity.this);
        comman = new Comman();
        initialise();
        checkBtInstalled();
        if (!isInstalled){
            showAlertDialog();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mainActivity = MainActivity.this;
    }

    /**
     * Only a stored category id of "3" (after trimming) sends anything; other users produce no
     * analytics hit. The hit is a screen view whose custom dimension 1 carries the login name
     * followed by " = App Open", and the same login name is set as the user id.
     */
    public void onUserSignIn() {
        if (shared.getSharedValue("CATEGORYID").trim().equalsIgnoreCase("3")){
            Tracker mTracker = GoogleAnalytics.getInstance(this).newTracker("UA-00000000-0");
            mTracker.set("&uid", shared.getSharedValue("LOGINNAME"));
            mTracker.setScreenName("Board List");
            mTracker.send(new HitBuilders.ScreenViewBuilder().setCustomDimension(1, shared.getSharedValue("LOGINNAME")+" = App Open").build());}
    }

    /**
     * Any exception, such as calling equals on a missing "type" extra, is swallowed, which leaves
     * isSetHome at its default of true and the pager on page 0.
     */
    private void getBundleData() {
        try {
            Bundle data = getIntent().getExtras();
            if (data != null)
                if (data.getString("type").equals("1"))
                    isSetHome = false;
        } catch (Exception e) {

        }
    }

    /**
     * Wires the whole screen in a fixed order: toolbar, launch extras, interval state and sales
     * check, drawer rows and labels, the drawer toggle and width, then the pager. The pager comes
     * last because setUpChannelInfo depends on isSetHome from getBundleData.
     */
    private void initialise() {
        bird = Typeface.createFromAsset(getAssets(), "font/BIRDMAN_.TTF");
        roboto = Typeface.createFromAsset(getAssets(), "font/Roboto-Regular.ttf");

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.app_name));
        setTitle(getString(R.string.app_name));
        setSupportActionBar(toolbar);
        getBundleData();
        // startDate must be filled before getIntervalHit, which passes it to setIntervalState as
        // today's date.
        startDate = comman.getCurrentDateCal();
        getIntervalHit();
        sendMailForSales();

        mFrameLayout_AccountView = (FrameLayout) findViewById(R.id.navigation_drawer_account_view);
        mNavDrawerEntriesRootView = (LinearLayout) findViewById(R.id.navigation_drawer_linearLayout_entries_root_view);
        mFrameLayout_Home = (FrameLayout) findViewById(R.id.navigation_drawer_items_list_linearLayout_home);
        mFrameLayout_download = (FrameLayout) findViewById(R.id.navigation_drawer_items_list_linearLayout_download);
        mFrameLayout_Catalogue = (FrameLayout) findViewById(R.id.navigation_drawer_items_list_linearLayout_catalogue);
        mFrameLayout_Checklist = (FrameLayout) findViewById(R.id.navigation_drawer_items_list_linearLayout_checklist);
        mFrameLayout_Profile = (FrameLayout) findViewById(R.id.navigation_drawer_items_list_linearLayout_profile);
        mFrameLayout_ChangePasswd = (FrameLayout) findViewById(R.id.navigation_drawer_items_list_linearLayout_change_passwd);
        mFrameLayout_Subscribe_Code = (FrameLayout) findViewById(R.id.navigation_drawer_items_list_linearLayout_subscribe_voucher);
        mFrameLayout_MyPackages = (FrameLayout) findViewById(R.id.navigation_drawer_items_list_linearLayout_my_package);
        mFrameLayout_Transaction = (FrameLayout) findViewById(R.id.navigation_drawer_items_list_linearLayout_transaction);
        mFrameLayout_CustomerSupport = (FrameLayout) findViewById(R.id.navigation_drawer_items_list_linearLayout_customer_support);
        mFrameLayout_Logout = (FrameLayout) findViewById(R.id.navigation_drawer_items_list_linearLayout_logout);
        mFrameLayout_Conatctus = (FrameLayout) findViewById(R.id.navigation_drawer_items_list_linearLayout_contact_us);
        mFrameLayout_About = (FrameLayout) findViewById(R.id.navigation_drawer_items_list_linearLayout_about);
        mFrameLayout_Cart = (FrameLayout) findViewById(R.id.navigation_drawer_items_list_linearLayout_cart_item);
        mFrameLayout_Barcode = (FrameLayout) findViewById(R.id.navigation_drawer_items_list_linearLayout_barcode);
        mFrameLayout_Invite = (FrameLayout) findViewById(R.id.navigation_drawer_items_list_linearLayout_invite_friends);

        mTextView_AccountDisplayName = (TextView) findViewById(R.id.navigation_drawer_account_information_display_name);
        mTextView_AccountEmail = (TextView) findViewById(R.id.navigation_drawer_account_information_email);
        // Category id "1" shows Teacher, "2" shows Student, and any other value, including the
        // "N/A" that the code treats as an unset preference, shows Sales.
        String category;
        if(shared.getSharedValue("CATEGORYID").equalsIgnoreCase("1")){
            category = "Teacher";
        }else if(shared.getSharedValue("CATEGORYID").equalsIgnoreCase("2")){
            category = "Student";
        }else{
            category = "Sales";
        }
        // A login name of "N/A" is treated as unset, so the label falls back to a generic "User
        // Name" followed by the category in brackets.
        if(shared.getSharedValue("LOGINNAME").equalsIgnoreCase("N/A")){
            mTextView_AccountDisplayName.setText("User Name"+" ("+category+")");
        }else {
            mTextView_AccountDisplayName.setText(shared.getSharedValue("LOGINNAME")+" ("+category+")");
        }
        mTextView_AccountEmail.setVisibility(View.GONE);
        mTextView_Home = (TextView) findViewById(R.id.navigation_drawer_items_textView_home);
        mTextView_download = (TextView) findViewById(R.id.navigation_drawer_items_textView_download);
        mTextView_Catalogue = (TextView) findViewById(R.id.navigation_drawer_items_textView_catalogue);
        mTextView_Checklist = (TextView) findViewById(R.id.navigation_drawer_items_textView_checklist);
        mTextView_Profile = (TextView) findViewById(R.id.navigation_drawer_items_textView_profile);
        mTextView_ChangePasswd = (TextView) findViewById(R.id.navigation_drawer_items_textView_change_passwd);
        mTextView_SubscribeCode = (TextView) findViewById(R.id.navigation_drawer_items_textView_subscribe_voucher);
        mTextView_Mypackages = (TextView) findViewById(R.id.navigation_drawer_items_textView_my_package);
        mTextView_Transaction = (TextView) findViewById(R.id.navigation_drawer_items_textView_transaction);
        mTextView_CustomerSupport = (TextView) findViewById(R.id.navigation_drawer_items_textView_customer_support);
        mTextView_Contactus = (TextView) findViewById(R.id.navigation_drawer_items_textView_contact_us);
        mTextView_About = (TextView) findViewById(R.id.navigation_drawer_items_textView_about);
        mTextView_Logout = (TextView) findViewById(R.id.navigation_drawer_items_textView_logout);
        mTextView_Cart = (TextView) findViewById(R.id.navigation_drawer_items_textView_cart_item);
        mTextView_Barcode = (TextView) findViewById(R.id.navigation_drawer_items_textView_barcode);
        mTextView_Invite = (TextView) findViewById(R.id.navigation_drawer_items_textView_invite_friends);

        mTextView_AccountDisplayName.setTypeface(roboto);
        mTextView_AccountEmail.setTypeface(roboto);
        mTextView_Home.setTypeface(roboto);
        mTextView_download.setTypeface(roboto);
        mTextView_Catalogue.setTypeface(roboto);
        mTextView_Checklist.setTypeface(roboto);
        mTextView_Profile.setTypeface(roboto);
        mTextView_ChangePasswd.setTypeface(roboto);
        mTextView_Mypackages.setTypeface(roboto);
        mTextView_Transaction.setTypeface(roboto);
        mTextView_CustomerSupport.setTypeface(roboto);
        mTextView_Logout.setTypeface(roboto);
        mTextView_Contactus.setTypeface(roboto);
        mTextView_About.setTypeface(roboto);
        mTextView_SubscribeCode.setTypeface(roboto);
        mTextView_Cart.setTypeface(roboto);
        mTextView_Barcode.setTypeface(roboto);
        mTextView_Invite.setTypeface(roboto);


        mDrawerLayout = (DrawerLayout) findViewById(R.id.main_activity_DrawerLayout);
        mDrawerLayout.setStatusBarBackgroundColor(getResources().getColor(R.color.primaryDark));
        mScrimInsetsFrameLayout = (ScrimInsetsFrameLayout) findViewById(R.id.main_activity_navigation_drawer_rootLayout);
        // The toggle is tied to the toolbar so its hamburger icon opens and closes the drawer.
        mActionBarDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.navigation_drawer_opened, R.string.navigation_drawer_closed) {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, 0); //this disables the animation
            }
        };

        mDrawerLayout.setDrawerListener(mActionBarDrawerToggle);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);    //show the up toggle button in the action bar
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        // Syncing here sets the toggle icon to match the drawer's current state right after the
        // toggle is attached.
        mActionBarDrawerToggle.syncState();
        // Drawer width is the screen width minus one action bar height, capped at the
        // navigation_drawer_max_width dimension. Example: a 1080 px screen with a 168 px action
        // bar gives 912; with a 960 px cap the drawer is 912 px wide, while a 1440 px screen would
        // be capped at 960.
        int screenWidth = UtilsDevice.getScreenWidth(mainActivity) - UtilsMiscellaneous.getThemeAttributeDimensionSize(mainActivity, android.R.attr.actionBarSize);
        int maxWidth = getResources().getDimensionPixelSize(R.dimen.navigation_drawer_max_width);
        mScrimInsetsFrameLayout.getLayoutParams().width = Math.min(screenWidth, maxWidth);
        mFrameLayout_Home.setOnClickListener(MainActivity.this);
        mFrameLayout_download.setOnClickListener(MainActivity.this);
        mFrameLayout_Catalogue.setOnClickListener(MainActivity.this);
        mFrameLayout_Checklist.setOnClickListener(MainActivity.this);
        mFrameLayout_Profile.setOnClickListener(MainActivity.this);
        mFrameLayout_ChangePasswd.setOnClickListener(MainActivity.this);
        mFrameLayout_MyPackages.setOnClickListener(MainActivity.this);
        mFrameLayout_Transaction.setOnClickListener(MainActivity.this);
        mFrameLayout_CustomerSupport.setOnClickListener(MainActivity.this);
        mFrameLayout_Logout.setOnClickListener(MainActivity.this);
        mFrameLayout_Conatctus.setOnClickListener(MainActivity.this);
        mFrameLayout_About.setOnClickListener(MainActivity.this);
        mFrameLayout_Subscribe_Code.setOnClickListener(MainActivity.this);
        mFrameLayout_Cart.setOnClickListener(MainActivity.this);
        mFrameLayout_Barcode.setOnClickListener(MainActivity.this);
        mFrameLayout_Invite.setOnClickListener(MainActivity.this);

        // No null check here, unlike the earlier block; it relies on setSupportActionBar having
        // installed the toolbar.
        getSupportActionBar().setTitle(R.string.toolbar_title_home);
        // Marks the home row as selected at start, so tapping it again in onClick only closes the
        // drawer.
        mFrameLayout_Home.setSelected(true);


        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        setUpChannelInfo();
    }

    /**
     * The tab layout must be bound after the adapter is set so it can read the page titles "Home"
     * and "My Package". Opening page 1 here happens only when the launch extras cleared isSetHome.
     */
    private void setUpChannelInfo() {
        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);
        if (!isSetHome)
            viewPager.setCurrentItem(1);
    }

    private void setupViewPager(ViewPager viewPager) {
        // A recreated activity takes the pages its fragment manager restored under the pager's tags,
        // so setFragment and refreshMyPackage reach the pages shown.
        Fragment home = getSupportFragmentManager().findFragmentByTag("android:switcher:" + viewPager.getId() + ":0");
        Fragment packages = getSupportFragmentManager().findFragmentByTag("android:switcher:" + viewPager.getId() + ":1");
        // Casting a restored fragment assumes position 0 always holds a MainHomeFragment and
        // position 1 a MyPackages, which holds while the pages are added in the order below.
        homeFragment = home != null ? (MainHomeFragment) home : new MainHomeFragment();
        myPackagesFragment = packages != null ? (MyPackages) packages : new MyPackages();
        scanQRFragment = new ScanQR();
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(homeFragment, "Home");
        adapter.addFragment(myPackagesFragment, "My Package");
        viewPager.setAdapter(adapter);
    }

    /**
     * Switches to the packages page (index 1) before asking it to reload; the null check covers
     * calls before initialise has built the pager.
     */
    public void refreshMyPackage() {
        if (viewPager != null) {
            viewPager.setCurrentItem(1);
            myPackagesFragment.onRefresh();
        }
    }


    private void startSearchActivity() {
        Intent intent = new Intent(MainActivity.this, SearchList.class);
        startActivity(intent);
    }

    private void startBarCodeActivity() {
    }

    private void startAddToCart() {
        Intent intent = new Intent(MainActivity.this, AddtoCart.class);
        startActivity(intent);
    }

    /**
     * A row that is already selected only closes the drawer, so repeated taps do not reload the
     * same content. Otherwise onRowPressed updates the selection and closes the drawer first, and
     * the switch then picks the action by the row's view id.
     */
    @Override
    public void onClick(View v) {
        if (!v.isSelected()) {
            onRowPressed((FrameLayout) v);

            switch (v.getId()) {
                case R.id.navigation_drawer_items_list_linearLayout_home:
                    if (getSupportActionBar() != null) {
                        getSupportActionBar().setTitle(getString(R.string.toolbar_title_home));
                    }
                    // Rows that show content inside the home page mark themselves selected and go
                    // through setFragment, which also jumps the pager back to page 0.
                    v.setSelected(true);
                    setFragment(Home.class);
                    break;
                case R.id.navigation_drawer_items_list_linearLayout_download:
                    if (getSupportActionBar() != null) {
                        getSupportActionBar().setTitle(getString(R.string.toolbar_title_download));
                    }
                    v.setSelected(true);
                    setFragment(Download.class);
                    break;
                case R.id.navigation_drawer_items_list_linearLayout_catalogue:
                    if (getSupportActionBar() != null) {
                        getSupportActionBar().setTitle(getString(R.string.nav_drawer_item_catalogue));
                    }
                    v.setSelected(true);
                    setFragment(Catalogue.class);
                    break;
                case R.id.navigation_drawer_items_list_linearLayout_checklist:
                    if (getSupportActionBar() != null) {
                        getSupportActionBar().setTitle(getString(R.string.nav_drawer_item_checklist));
                    }
                    v.setSelected(true);
                    setFragment(CheckList.class);
                    break;
                case R.id.navigation_drawer_items_list_linearLayout_profile:
                    if (getSupportActionBar() != null) {
                        getSupportActionBar().setTitle(getString(R.string.nav_drawer_profile));
                    }
                    v.setSelected(true);
                    setFragment(Profile.class);

                    break;
                case R.id.navigation_drawer_items_list_linearLayout_change_passwd:
                    if (getSupportActionBar() != null) {
                        getSupportActionBar().setTitle(getString(R.string.nav_drawer_change_passwd));
                    }
                    v.setSelected(true);
                    setFragment(ChangePassword.class);
                    break;
                case R.id.navigation_drawer_items_list_linearLayout_subscribe_voucher:
                    if (getSupportActionBar() != null) {
                        getSupportActionBar().setTitle(getString(R.string.nav_drawer_subscribe_voucher));
                    }
                    // Started for a result with request code 1005; onActivityResult matches that
                    // same code, so both numbers must change together.
                    Intent intent = new Intent(MainActivity.this, SubscribeVoucher.class);
                    startActivityForResult(intent, 1005);
                    break;
                case R.id.navigation_drawer_items_list_linearLayout_my_package:
                    if (getSupportActionBar() != null) {
                        getSupportActionBar().setTitle(getString(R.string.nav_drawer_mypackages));
                    }
                    v.setSelected(true);
                    setFragment(MyPackages.class);
                    break;
                case R.id.navigation_drawer_items_list_linearLayout_transaction:
                    if (getSupportActionBar() != null) {
                        getSupportActionBar().setTitle(getString(R.string.nav_drawer_transaction));
                    }
                    v.setSelected(true);
                    setFragment(Transaction.class);
                    break;
                case R.id.navigation_drawer_items_list_linearLayout_customer_support:
                    if (getSupportActionBar() != null) {
                        getSupportActionBar().setTitle(getString(R.string.nav_drawer_customer_support));
                    }
                    v.setSelected(true);
                    setFragment(CustomerSupport.class);
                    break;

                case R.id.navigation_drawer_items_list_linearLayout_contact_us:
                    if (getSupportActionBar() != null) {
                        getSupportActionBar().setTitle(getString(R.string.nav_drawer_contact_us));
                    }
                    v.setSelected(true);
                    setFragment(ContactUs.class);
                    break;
                case R.id.navigation_drawer_items_list_linearLayout_logout:
                    // Logout shows its own dialog and does not mark the row selected, so the
                    // previously selected row keeps its highlight state as set by onRowPressed.
                    new Logout(MainActivity.this, getString(R.string.logout), mainActivity).show();
                    break;
                case R.id.navigation_drawer_items_list_linearLayout_about:
                    if (getSupportActionBar() != null) {
                        getSupportActionBar().setTitle(getString(R.string.nav_drawer_about));
                    }
                    v.setSelected(true);
                    setFragment(About.class);
                    break;
                case R.id.navigation_drawer_items_list_linearLayout_cart_item:
                    if (getSupportActionBar() != null) {
                        getSupportActionBar().setTitle(getString(R.string.nav_drawer_cart));
                    }
                    // Cart and invite open another screen or a chooser instead of changing the
                    // home page's content.
                    startAddToCart();
                    break;
                case R.id.navigation_drawer_items_list_linearLayout_barcode:
                    if (getSupportActionBar() != null) {
                        getSupportActionBar().setTitle(getString(R.string.nav_drawer_barcode_scanner));
                    }
                    v.setSelected(true);
                    setFragment(ScanQR.class);
                    break;
                case R.id.navigation_drawer_items_list_linearLayout_invite_friends:
                    if (getSupportActionBar() != null) {
                        getSupportActionBar().setTitle(getString(R.string.nav_drawer_invite_friends));
                    }
                    sendIntent();
                    break;

            }
        } else {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        }
    }

    /**
     * Does nothing until setupViewPager has created the adapter. It always shows page 0 and hands
     * the fragment class to homeFragment, which decides how to display it; any exception is logged
     * rather than propagated to the click handler.
     */
    public void setFragment(Class<? extends Fragment> fragment) {
        try {
            if(adapter!=null){
                viewPager.setCurrentItem(0);
                homeFragment.setFragment(fragment);
            }
        } catch (Exception e) {
            Log.e("setFragment", e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Rows whose tag equals the special-entry string skip the selection update entirely. For other
     * rows, every child of the drawer list tagged as a main entry is deselected except the pressed
     * row, giving at most one selected main entry. The drawer closes in both cases.
     */
    private void onRowPressed(FrameLayout row) {
        if (!getResources().getString(R.string.tag_nav_drawer_special_entry).equals(row.getTag())) {
            for (int i = 0; i < mNavDrawerEntriesRootView.getChildCount(); i++) {
                View childView = mNavDrawerEntriesRootView.getChildAt(i);

                boolean isMainEntry = getResources().getString(R.string.tag_nav_drawer_main_entry).equals(childView.getTag());

                if (isMainEntry) {
                    if (childView == row) {
                        childView.setSelected(true);
                    } else {
                        childView.setSelected(false);
                    }
                }
            }
        }
        mDrawerLayout.closeDrawer(GravityCompat.START);
    }

    /**
     * Called after state restore, so syncing again lets the toggle icon reflect whether the
     * restored drawer is open.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mActionBarDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwarding the new configuration lets the toggle update its icon and sizes after
        // rotation or other changes handled by the activity.
        mActionBarDrawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * Builds a plain-text ACTION_SEND with a fixed subject and message and wraps it in a chooser,
     * so the user picks the sharing app each time.
     */
    private void sendIntent() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "subject");
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Hey! Boost your study with Merit Box and get over the obstacles to academic success.link :- https://play.google.com/store/apps/details?id=net.norvonex.student");
        startActivity(Intent.createChooser(sendIntent, "Share via"));
    }

    /**
     * When no "sDate" has been stored yet ("N/A"), today is used as both the saved and current
     * date, so the month difference is zero and the date gets stored.
     */
    private void getIntervalHit() {
        if (shared.getSharedValue("sDate").equals("N/A")) {
            setIntervalState(startDate, startDate);
        } else {
            setIntervalState(shared.getSharedValue("sDate"), startDate);
        }
    }

    /**
     * Runs only for users whose category is neither "1" nor "2", and only when an
     * "mSalesCurrentEvent" preference has been stored.
     */
    private void sendMailForSales() {
        if (!shared.getSharedValue("CATEGORYID").equalsIgnoreCase("1")&&
                !shared.getSharedValue("CATEGORYID").equalsIgnoreCase("2")) {
            if (!shared.getSharedValue("mSalesCurrentEvent").equals("N/A")) {
                checkTimeForMail(shared.getSharedValue("mSalesCurrentEvent"));
            }
        }
    }

    /**
     * Both the fixed cut-off and the current time are parsed with the same HH:mm:ss pattern, so
     * they share the same base day and compare by time of day alone; a parse failure is printed
     * and otherwise ignored.
     */
    private void checkTimeForMail(final String event) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
            Date d1 = sdf.parse("23:55:00");
            String currentTime = comman.getCurrentTime();
            Date d2 = sdf.parse(currentTime);
            d2.after(d1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps "sDate" as the start of a running interval measured in months between two yyyy-MM-dd
     * dates. When the difference reaches 10 months the start moves to today; otherwise the saved
     * start is written back unchanged. Example: a 12 month gap stores today as the new start,
     * while a 3 month gap keeps the old one. Defs.CheckData is set to true on both of these paths.
     */
    private void setIntervalState(String savedDate, String todayDate) {
        if (comman.monthDiff(savedDate, todayDate, "yyyy-MM-dd") >= 10) {
            Defs.CheckData = true;
            shared.saveSharedData("sDate", todayDate);
        } else if (comman.monthDiff(savedDate, todayDate, "yyyy-MM-dd") >= 15) {
            Defs.CheckData = false;
            shared.saveSharedData("sDate", todayDate);
        } else {
            Defs.CheckData = true;
            shared.saveSharedData("sDate", savedDate);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The first press arms backFromApp and shows a toast; a task on the main thread clears it
        // after 2000 ms. A second press inside those 2 seconds reaches super.onBackPressed and
        // leaves, while one after that starts the cycle again.
        if(!backFromApp) {
            backFromApp = true;
            Toast.makeText(MainActivity.this, "Press again to exit", Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    backFromApp = false;
                }
            }, 2000);
        }else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.main_search, menu);
        return true;
    }

    /**
     * Only the search item has an action, but true is returned for every item, marking all of them
     * as handled here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.search) {
            startSearchActivity();

        }
        return true;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result code of 1005 from the subscribe screen counts as an activation; any other
        // result, including a plain cancel, leaves the packages page untouched.
        if (requestCode == 1005) {
            if(resultCode == 1005){
                comman.alertDialog(MainActivity.this,"Package",getString(R.string.package_activated_successfully));
                refreshMyPackage();
            }
        }
    }


//    <----------------Brighttutee Start here----------------->

    private AlertDialog.Builder dialogBuilder;
    private void setNotifCount() {
    }

    /**
     * Builds the promotional dialog from dialog_postive_layout with a transparent window
     * background and a custom animation style. The cross image closes it, the avail image opens
     * the other app's store page with ACTION_VIEW, and the dialog stays open on taps outside it.
     */
    private void showAlertDialog(){
        dialogBuilder = new AlertDialog.Builder(MainActivity.this);
        View contactPopupWindow = getLayoutInflater().inflate(R.layout.dialog_postive_layout, null);
        dialogBuilder.setView(contactPopupWindow);

        alertDialog = dialogBuilder.create();
        // The window attributes are changed after create but before show, so the animation and
        // background apply when the dialog first appears.
        alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        ImageView mDownload = (ImageView) contactPopupWindow.findViewById(R.id.image);
        ImageView mCross = (ImageView) contactPopupWindow.findViewById(R.id.cross);
        ImageView mAvail = (ImageView) contactPopupWindow.findViewById(R.id.avail);

        mCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                alertDialog.cancel();
            }
        });

        mAvail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.brighttutee"));
                startActivity(i);
            }
        });
        mDownload.setBackgroundResource(R.drawable.btpopup);
        alertDialog.setCanceledOnTouchOutside(false);
        dialogBuilder.setCancelable(false);
        alertDialog.show();
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, which is
     * turned into false; flags 0 asks for no extra package details.
     */
    private boolean isPackageInstalled(String packagename, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Stores the result in isInstalled rather than returning it, so onCreate must call this before
     * reading that field.
     */
    public void checkBtInstalled(){
        isInstalled = isPackageInstalled("com.brighttutee", context.getPackageManager());
    }
}
