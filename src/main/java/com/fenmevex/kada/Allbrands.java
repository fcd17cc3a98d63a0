/*
 * Shows an alphabetical, fast-scrollable list of brands and a second, paged list of product search
 * results that can add items to the cart. intialLoad fetches the brands with a Volley GsonRequest
 * and fills the parallel _brandId/_brandName lists behind an IndexableListView; tapping a brand
 * opens AllBrandList. SearchActvityGson fetches 25-item pages that parseGson appends to
 * searchadapter, while Quantity and prdtIdArr are rebuilt in step with those rows. The cart
 * buttons write quantities and totals to the KadaDBHandler cart table, appState and the footer.
 * The database is opened in onCreate, onNewIntent and later onResume calls, and closed in onPause,
 * so cart reads happen between those points.
 */
package com.fenmevex.kada;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.PaintDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.analytics.tracking.android.EasyTracker;
import com.alsanix.serialization.Allbrand;
import com.alsanix.serialization.GsonRequest;
import com.alsanix.serialization.SearchGson;
import com.fenmevex.kada.IndexableListview.AnimatedView;
import com.fenmevex.kada.IndexableListview.IndexableListView;
import com.fenmevex.kada.IndexableListview.StringMatcher;

import net.iharder.Base64;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/*
This class represent the brands names on alphapetical order of Brands
 */
public class Allbrands extends Activity {
    public static int flag_text = 0;

    /**
     * Dialog id passed to showDialog when an increment would go past the product's stockAvailable.
     */
    private static final int STOCKWARNING = 0;
    /**
     * Static handle to the live instance; onDestroy clears it only while it still points at this
     * instance, so a newer instance's value survives.
     */
    public static Activity checkActivity;

    private TextView headTextView, headcategoryTextView;
    private RequestQueue mRequestQueue;
    private KadaDBHandler db;
    ImageView mSortingImageView;
    private IndexableListView listview1;
    private Dialog dialog1, dialog, removeDialog;
    private KadaApp appState;
    private ContentAdapter adapter;
    /**
     * _brandId and _brandName are parallel: index i in both describes the same brand, and the
     * brand list's click position is used to index both.
     */
    private List<String> _brandId = new ArrayList<String>();
    private List<String> _brandName = new ArrayList<String>();
    boolean newActivityOpened;
    private Footer footer;
    ProgressDialog progressDialog;
    private ProgressDialog oProgressDialog;
    /**
     * Cart quantity per search result row, in the same order as searchadapter's items; getView
     * reads Quantity.get(position), so it must hold at least as many entries as the adapter.
     */
    private ArrayList<Integer> Quantity = new ArrayList<Integer>();
    /**
     * Product ids of every search result parsed so far, accumulated across pages; parseGson
     * rebuilds Quantity from this list, so both grow together.
     */
    private ArrayList<Integer> prdtIdArr = new ArrayList<Integer>();
    private ProductListAdapter searchadapter;
    private JSONObject jobObject;
    /**
     * Gate for loading the next page: set true when the user scrolls to the last row, set false
     * once a page request starts or after parseGson jumps past the first page.
     */
    private Boolean scrollDisableBoolean = true;
    Header header;

    View footerView;
    TextView noTextView, txtLoadMore;
    String searchKeyData1;
    private String[] _sortValueArray;
    ListView listSearchProductlist;
    TextView txtBrandHeader;
    /**
     * Page number sent with the search request; the sort popup resets it to 1 and the scroll
     * listener increments it.
     */
    int IntPage = 1;
    /**
     * Last sort order sent, reused when the scroll listener asks for the next page so every page
     * shares one ordering.
     */
    private String mSearchSort = "relavance";
    /**
     * Overlay that receives the AnimatedView added when a cart button succeeds; dispatchTouchEvent
     * makes it visible on every touch.
     */
    FrameLayout fballLayer;
    LinearLayout layout_container, ly_search;
    Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or Android throws when the feature
        // is requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.delivery_location);
        checkActivity = this;
        headTextView = (TextView) findViewById(R.id.delivary_location_head_text);
        listSearchProductlist = (ListView) findViewById(R.id.list_search_productlist);
        layout_container = (LinearLayout) findViewById(R.id.layout_container);
        headTextView.setText(getResources().getString(R.string.all_brands));
        appState = (KadaApp) getApplicationContext();
        db = new KadaDBHandler(this);
        // Opened here for the first onResume; onPause closes it and later resumes or onNewIntent
        // reopen it.
        db.open();
        // header
        header = (Header) findViewById(R.id.header_delivered);
        // The header gets the same database handle and app state this activity uses for the cart.
        header.initHeader(this, appState, db);
        // footer
        footer = (Footer) findViewById(R.id.footer_deliever);
        footer.initFooter(this, appState);

        searchadapter = new ProductListAdapter(this, db, appState);
        // One request queue per instance; onDestroy stops it so pending callbacks don't reach a
        // finished activity.
        mRequestQueue = Volley.newRequestQueue(this);
        listview1 = (IndexableListView) findViewById(R.id.lv_location);
        // Pressed-row highlight is blue with alpha 50 of 255, roughly 20% opacity.
        listview1.setSelector(new PaintDrawable(Color.argb(50, 0, 0, 255)));
        ly_search = (LinearLayout) findViewById(R.id.ly_search);
        noTextView = (TextView) findViewById(R.id.product_list_no_tv);
        fballLayer = (FrameLayout) findViewById(R.id.request_product_ball_layer);
        mSortingImageView = (ImageView) findViewById(R.id.pl_sort);
        dialog1 = new Dialog(this);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Footer row of the search list; it shows either the loading text or the no-more-products
        // text set in parseGson.
        footerView = inflater.inflate(R.layout.listview_footer_loadmore, null, false);
        // Sort order values for the sort popup, indexed by popup row: choosing row i sends
        // _sortValueArray[i] to the server.
        _sortValueArray = getResources().getStringArray(R.array.sort_order_value_array);
        txtLoadMore = (TextView) footerView.findViewById(R.id.txt_loadmore_footer);

        newActivityOpened = false;
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        removeDialog = new Dialog(this);
        // The footer is added before any adapter is set, which older Android versions require for
        // addFooterView.
        listSearchProductlist.addFooterView(footerView);
        // Starts the brand fetch; the brand list stays empty until its response arrives.
        intialLoad();

        // * @ Swipe for pagination - For Scrolling Upto 25 items
        listSearchProductlist.setOnScrollListener(new EndlessScrollListener());

        // on click for sorting popup
        mSortingImageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SortPopUpClass();
            }
        });

        // * @ On Click
        listSearchProductlist.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // The footer sits one past the last item, so a position equal to getCount() is the
                // footer row and is ignored.
                if (arg2 != searchadapter.getCount()) {
                    // The product detail screen is told which product to show through appState
                    // rather than through intent extras.
                    appState.setProductId(searchadapter.getData(arg2).pdtId);
                    appState.setProductVersionId(searchadapter.getData(arg2).versionId);
                    Intent i = new Intent(Allbrands.this, ProductDetailActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    // Request code 500 is shared with the brand list launch; onActivityResult does
                    // not check it.
                    startActivityForResult(i, 500);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            }
        });

        header.btnsearch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The keyword is normalised and stored in appState before the length check, so
                // even a rejected keyword replaces the stored one.
                searchKeyData1 = header.tbSearch.getText().toString();
                searchKeyData1 = KadaApp.convertToNormalString(searchKeyData1);
                appState.setSearchKeyword(searchKeyData1);
                // At least three characters are needed after normalisation: "ab" gets the toast,
                // "abc" opens SearchActivity.
                if (searchKeyData1.length() > 2) {
                    searchKeyData1 = KadaApp.convertToNormalString(searchKeyData1);
                    Intent i = new Intent(getBaseContext(), SearchActivity.class);
                    i.putExtra("sortofproduct", "relavance");
                    i.putExtra("searchName", searchKeyData1);
                    i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(i);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                } else {
                    Toast toast = Toast.makeText(getBaseContext(),
                            getBaseContext().getResources().getString(R.string.minimum_3_terms),
                            Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }

            }
        });

        header.tbSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean ret = false;
                // Only the keyboard's search action is handled and returns true to consume it;
                // other actions return false so the default handling runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchKeyData1 = header.tbSearch.getText().toString();
                    searchKeyData1 = KadaApp.convertToNormalString(searchKeyData1);
                    appState.setSearchKeyword(searchKeyData1);
                    searchKeyData1 = KadaApp.convertToNormalString(searchKeyData1);
                    if (searchKeyData1.length() > 2) {
                        Intent i = new Intent(getBaseContext(), SearchActivity.class);
                        i.putExtra("sortofproduct", "relavance");
                        i.putExtra("searchName", searchKeyData1);
                        i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(i);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                    } else {
                        Toast toast = Toast.makeText(getBaseContext(),
                                getResources().getString(R.string.minimum_3_terms), Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                    ret = true;
                }
                return ret;
            }
        });

    }

    /**
     * Results from both screens started with code 500 are ignored; only the slide animation is
     * applied on return.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

    }

    protected void onResume() {
        super.onResume();
        // clears active header flags after doing header activity taks here
        Header.feedback = true;
        Header.brandssearch = true;
        Header.acoocuntsetting = true;
        Header.requestAproduct = true;
        Header.myproducts = true;
        Header.recentOrderList = true;
        Header.deliverylocation = true;
        Header.aboutus = true;
        // Skipped on the first resume right after onCreate and done on every later one, when
        // another screen may have changed the cart.
        if (newActivityOpened) {
            db.open();
            // re work start - to reset active product price quantity on back
            // response

            Quantity = new ArrayList<Integer>();
            try {
                for (int i = 0; i < prdtIdArr.size(); i++) {
                    Cursor cursor = db.getCartRowData(prdtIdArr.get(i));
                    if (cursor.getCount() != 0) {
                        int previousQuantity = 0;
                        // If the cart holds several rows for one product id, the last row's intQty
                        // wins.
                        while (cursor.moveToNext())
                            previousQuantity = cursor.getInt(cursor.getColumnIndex("intQty"));
                        System.out.println("previousQuantity" + previousQuantity);
                        Quantity.add(previousQuantity);

                    } else {
                        Quantity.add(0);

                    }
                    cursor.close();
                }
                searchadapter.notifyDataSetChanged();
            } catch (Exception e) {
            }
            // re work end
            Handler uihandler = new Handler();
            // A second refresh is posted to run after the current message, in addition to the
            // immediate call below.
            uihandler.post(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
            adapter.notifyDataSetChanged();
            footer.setCartData();
        } else {
            newActivityOpened = true;
        }
        // When the search results are showing, their badges and the footer cart summary are
        // redrawn.
        if (ly_search.getVisibility() == View.VISIBLE) {
            searchadapter.notifyDataSetChanged();
            footer.setCartData();
        }

        footer.setCartData();
        // Clears the header search box so a returning user doesn't see the last query.
        header.tbSearch.setText("");
    }

    protected void onPause() {
        super.onPause();
        // Closing here means any cart read after onPause needs the reopen done in onResume or
        // onNewIntent.
        db.close();
    }

    /**
     * With REORDER_TO_FRONT launches, an existing instance gets the new intent here instead of
     * onCreate, so the database is reopened and the brand list fetched again.
     */
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        db.open();
        intialLoad();

    }

    public void onBackPressed() {
        // While search results are visible, back returns to the brand list instead of leaving the
        // activity.
        if (ly_search.getVisibility() == View.VISIBLE) {
            ly_search.setVisibility(View.GONE);
            layout_container.setVisibility(View.VISIBLE);
            mSortingImageView.setVisibility(View.GONE);
            header.tbSearch.setText("");
        } else {
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

        }
        // Runs on both branches, so the header flag is set whether the screen stays or closes.
        Header.brandssearch = true;
    }

    /**
     * Fetches one page of search results for the stored keyword in the given sort order; the page
     * comes from IntPage. Example: keyword "rice", sort "relavance", IntPage 2 gives rootpath +
     * "method=showSearchResults&key=rice&sortOrder=relavance&page=2". Success passes the parsed
     * SearchGson to parseGson; failure shows the connection alert.
     */
    public void SearchActvityGson(final String sortofproduct) {
        mSearchSort = sortofproduct;
        listSearchProductlist = (ListView) findViewById(R.id.list_search_productlist);
        hideKeyboard();
        try {
            // A progress dialog that fails to show is ignored; the dismiss calls in the callbacks
            // still run on this field.
            progressDialog = ProgressDialog.show(Allbrands.this, "", "Loading...");
        } catch (Exception e) {
        }

        // The keyword is normalised again and stored back, so appState holds the same form that is
        // sent and shown in the heading.
        String searchKeyData = appState.getSearchKeyword();
        searchKeyData = KadaApp.convertToNormalString(searchKeyData);
        appState.setSearchKeyword(searchKeyData);
        headTextView.setText("Item(s) you searched for : "
                + KadaApp.replaceQutes(appState.getSearchKeyword()));
        // Swaps the brand container for the search layout before the response arrives, under the
        // progress dialog.
        layout_container.setVisibility(View.GONE);
        ly_search.setVisibility(View.VISIBLE);
        System.out.println("appState.getSearchKeyword()" + appState.getSearchKeyword());
        // A '#' would start a URL fragment and cut off the rest of the query, so it is replaced
        // with '0'. Its spaces are already "%20" (KadaApp.convertToNormalString), so '%' is left
        // as it is.
        String searchKey = Uri.encode(appState.getSearchKeyword().replace("#", "0"), "%");
        System.out.println("searchKey" + searchKey);
        String contCategory = appState.rootpath + "method=showSearchResults&key=" + searchKey
                + "&sortOrder=" + sortofproduct + "&page=" + IntPage;

        HashMap<String, String> headers = new HashMap<String, String>();
        // Basic authentication: the credential string is Base64-encoded using the platform default
        // charset and prefixed with "Basic ".
        headers.put(
                "Authorization",
                "Basic "
                        + Base64.encodeBytes(
                        "USERNAME:PASSWORD".getBytes()));

        // GsonRequest turns the response body into SearchGson; both listeners dismiss the progress
        // dialog after their work.
        GsonRequest<SearchGson> req = new GsonRequest<SearchGson>(
                Request.Method.GET, contCategory, SearchGson.class, headers,
                new Response.Listener<SearchGson>() {
                    @Override
                    public void onResponse(SearchGson response) {

                        parseGson(response);
                        progressDialog.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showInternetMessage();
                progressDialog.dismiss();
            }
        }) {
        };

        mRequestQueue.add(req);
    }


    /**
     * Appends one page of results to searchadapter, rebuilds Quantity for all products parsed so
     * far, then sets the visibility of the list, empty text, sort icon and footer text. Example:
     * page 1 gave 25 rows and page 2 gives 10, so prdtIdArr and the adapter both hold 35 and
     * Quantity is rebuilt with 35 entries.
     */
    public void parseGson(SearchGson response) {
        // Cleared and refilled below from prdtIdArr, so Quantity always ends with one entry per id
        // collected so far.
        Quantity.clear();

        List<SearchGson.SearchGsonProductList> searchGsonProductList = response.searchGsonProductListProductList;
        // For Loop for Main Product List
        for (SearchGson.SearchGsonProductList searchProduct : searchGsonProductList) {
            List<SearchGson.SearchGsonProductList.SearchGsonProductSubList> subSearchGsonProductSubList = searchProduct.searchGsonProductsubList;

            // For Loop for Sub Product List
            for (SearchGson.SearchGsonProductList.SearchGsonProductSubList subSearchgsonProductSubList : subSearchGsonProductSubList) {
                // A non-numeric pdtId throws NumberFormatException inside the response callback,
                // before the progress dialog is dismissed.
                int prId = Integer.parseInt(subSearchgsonProductSubList.pdtId);
                prdtIdArr.add(prId);

                System.out.println("subSearchProductName" + subSearchgsonProductSubList.pdtName);
                // Fields are set by key name through asigndata, which also passes each value
                // through KadaApp.replaceQutes.
                Productlistdata listdata = new Productlistdata();
                listdata.asigndata("pdtId", subSearchgsonProductSubList.pdtId);
                listdata.asigndata("versionId", subSearchgsonProductSubList.versionId);
                listdata.asigndata("pdtName", subSearchgsonProductSubList.pdtName);
                listdata.asigndata("isFeatured", subSearchgsonProductSubList.isFeatured);
                listdata.asigndata("pdtFeaturedPrice",
                        subSearchgsonProductSubList.pdtFeaturedPrice);
                listdata.asigndata("pdtPrice", subSearchgsonProductSubList.pdtPrice);
                listdata.asigndata("isStockout", subSearchgsonProductSubList.isStockout);
                listdata.asigndata("isLimited", subSearchgsonProductSubList.isLimited);
                listdata.asigndata("isFoodCoupon", subSearchgsonProductSubList.isFoodCoupon);
                listdata.asigndata("stockAvailable",subSearchgsonProductSubList.stockAvailable);
                listdata.asigndata("imagePath", subSearchgsonProductSubList.imagePath);

                System.out.println("listdata" + listdata);
                searchadapter.addData(listdata);
            }
        }

        // For each id, the quantity comes from the cart table's intQty (the last row if several)
        // or 0 when the product isn't in the cart.
        for (int i = 0; i < prdtIdArr.size(); i++) {
            Cursor cursor = db.getCartRowData(prdtIdArr.get(i));
            if (cursor.getCount() != 0) {
                int previousQuantity = 0;
                while (cursor.moveToNext())
                    previousQuantity = cursor.getInt(cursor
                            .getColumnIndex("intQty"));
                Quantity.add(previousQuantity);

            } else {
                Quantity.add(0);

            }
            cursor.close();

        }


        // A non-empty result shows the list and sort icon; an empty one hides the brand container
        // and shows the no-items text.
        if (searchadapter.getCount() != 0) {
            System.out.println("11");
            noTextView.setVisibility(View.GONE);
            ly_search.setVisibility(View.VISIBLE);
            mSortingImageView.setVisibility(View.VISIBLE);
            listSearchProductlist.setAdapter(searchadapter);
        } else {

            System.out.println("11 else");
            layout_container.setVisibility(View.GONE);
            noTextView.setVisibility(View.VISIBLE);
            mSortingImageView.setVisibility(View.GONE);
            noTextView.setText(getResources().getString(R.string.no_items_found));
        }

        if (searchadapter.getCount() == 0) {
            txtLoadMore.setVisibility(View.GONE);
            mSortingImageView.setVisibility(View.GONE);
        } else {
            txtLoadMore.setVisibility(View.VISIBLE);
            txtLoadMore.setText("Loading more products........");
        }
        listSearchProductlist.setAdapter(searchadapter);
        listSearchProductlist.invalidateViews();

        // A count that is not a multiple of 25 means the last page came back short, so no more
        // pages exist. Example: 35 rows gives 35 % 25 = 10 and shows no-more-products; 50 rows
        // gives 0 and keeps the loading text.
        if (searchadapter.getCount() % 25 != 0 && searchadapter.getCount() != 0) {

            System.out.println("222");
            txtLoadMore.setVisibility(View.VISIBLE);
            mSortingImageView.setVisibility(View.VISIBLE);
            txtLoadMore.setText(getResources().getString(R.string.no_more_products));
        }
        if (searchadapter.getCount() == 0) {
            txtLoadMore.setVisibility(View.GONE);
        }

        // The ListView count includes the footer. Example: after page 2 with 50 rows the count is
        // 51, so the selection moves to row (2 - 1) * 25 = 25, the first new row, and the gate
        // closes until the user scrolls to the end again.
        if (listSearchProductlist.getCount() > 25) {
            listSearchProductlist.setSelection((IntPage - 1) * 25);
            scrollDisableBoolean = false;
        }

    }

    // Rounds to two decimal places
    private static float Round(float Rval) {
        // Multiplies by 10^2, rounds to the nearest whole number and divides back. Example:
        // 3.14159 becomes 314.159, rounds to 314 and returns 3.14.
        int Rpl = 2;
        float p = (float) Math.pow(10, Rpl);
        float tmp = Math.round(Rval * p);
        return tmp / p;
    }

    /**
     * Fetches every brand, flattens the main and sub lists into _brandId/_brandName, and binds
     * them to the indexed list with fast scroll.
     */
    public void intialLoad() {
        String productBrandURL = appState.rootpath + "method=getAllBrands";
        progressDialog = ProgressDialog.show(this, "", "Loading...");

        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put(
                "Authorization",
                "Basic "
                        + Base64.encodeBytes(
                        "USERNAME:PASSWORD".getBytes()));

        GsonRequest<Allbrand> req = new GsonRequest<Allbrand>(
                Request.Method.GET, productBrandURL, Allbrand.class, headers,
                new Response.Listener<Allbrand>() {
                    @Override
                    public void onResponse(Allbrand response) {
                        // Both lists are cleared first, so a reload from onNewIntent replaces the
                        // brands instead of adding to them.
                        _brandId.clear();
                        _brandName.clear();
                        List<Allbrand.AllBrandMainList> AllbrandList = response.allBrandMainList;
                        // For Loop for Main Product List
                        for (Allbrand.AllBrandMainList MainAllresult : AllbrandList) {

                            List<Allbrand.AllBrandMainList.AllbrandSubList> AllBrandsublist = MainAllresult.allBrandSubList;


                            // For Loop for Sub Product List
                            for (Allbrand.AllBrandMainList.AllbrandSubList result : AllBrandsublist) {
                                System.out.println("result.brandId" + result.brandId);
                                System.out.println("result.brandName" + result.strBrand);
                                // String concatenation turns a null id or name into the text
                                // "null" rather than failing.
                                _brandId.add("" + result.brandId);
                                _brandName.add("" + result.strBrand);

                            }
                            // The adapter and click listener are built again after each main list
                            // entry, so the last pass covers every brand collected.
                            adapter = new ContentAdapter(Allbrands.this, R.layout.list_single_item, _brandName);
                            listview1.setAdapter(adapter);
                            listview1.setFastScrollEnabled(true);
                            listview1.setOnItemClickListener(new OnItemClickListener() {
                                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                                    // Network state is checked before opening a brand; without a
                                    // connection the alert's OK button sends the task to the back
                                    // and closes this screen.
                                    if (isNetworkAvailable(getBaseContext())) {
                                        Header.brandssearch = true;
                                        // The brand name is also stored in appState as the
                                        // sub-category name for the next screen.
                                        appState.setSubCategoryName("" + _brandName.get(arg2));
                                        Intent i = new Intent(Allbrands.this, AllBrandList.class);
                                        i.putExtra("idofproduct", "" + _brandId.get(arg2));
                                        i.putExtra("nameofproduct", "" + _brandName.get(arg2));
                                        i.putExtra("sortofproduct", "relavance");
                                        i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                        startActivityForResult(i, 500);
                                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                                    } else {

                                        AlertDialog alert = new AlertDialog.Builder(Allbrands.this)
                                                .create();
                                        alert.setTitle(getResources().getString(R.string.no_connection));
                                        alert.setIcon(R.drawable.ic_launcher);
                                        alert.setCancelable(false);
                                        alert.setMessage(getResources().getString(R.string.connection_tryagain));
                                        alert.setButton("OK",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog,
                                                                        int which) {
                                                        Header.brandssearch = true;
                                                        moveTaskToBack(true);
                                                        finish();
                                                    }
                                                });
                                        alert.show();
                                    }
                                }
                            });

                        }
                        progressDialog.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showInternetMessage();
                progressDialog.dismiss();
            }
        }) {
        };

        mRequestQueue.add(req);
    }

    /**
     * Supplies the "#", "A" to "Z" sections for the fast-scroll index over the brand names.
     */
    private class ContentAdapter extends ArrayAdapter<String> implements SectionIndexer {

        /**
         * Section 0 is "#", which gathers names starting with a digit; sections 1 to 26 are the
         * letters.
         */
        private String mSections = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";

        public ContentAdapter(Context context, int textViewResourceId, List<String> objects) {
            super(context, textViewResourceId, objects);
        }

        /**
         * Looks for the first brand whose first character matches the section; if none does, it
         * tries each earlier section in turn and returns 0 when nothing matches. Example: touching
         * "C" with no C brands falls back to the first "B" brand, then "A", then digits. Each
         * brand name must be non-empty because charAt(0) is read.
         */
        public int getPositionForSection(int section) {
            for (int i = section; i >= 0; i--) {
                for (int j = 0; j < getCount(); j++) {
                    if (i == 0) {
                        // For "#", each digit 0 to 9 is tested in turn against the name's first
                        // character.
                        for (int k = 0; k <= 9; k++) {
                            if (StringMatcher.match(String.valueOf(getItem(j).charAt(0)), String.valueOf(k))) {
                                return j;
                            }
                        }
                    } else {
                        if (StringMatcher.match(String.valueOf(getItem(j).charAt(0)), String.valueOf(mSections.charAt(i)))) {
                            return j;
                        }
                    }
                }
            }
            return 0;
        }

        /**
         * Every position maps to section 0.
         */
        public int getSectionForPosition(int arg0) {
            return 0;
        }

        /**
         * Each character of mSections becomes a one-character label, 27 in all.
         */
        public Object[] getSections() {
            String[] sections = new String[mSections.length()];
            for (int i = 0; i < mSections.length(); i++)
                sections[i] = String.valueOf(mSections.charAt(i));
            return sections;
        }
    }

    /**
     * Returns true only when an active network exists and reports connected; a null active network
     * causes an exception, which the catch turns into false.
     */
    private static boolean isNetworkAvailable(Context context) {
        boolean networkStateup = false;

        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            networkStateup = networkInfo.isConnected();
        } catch (Exception e) {
            networkStateup = false;
        }
        return networkStateup;
    }

    /**
     * Non-cancelable alert used when a request fails; OK sends the task to the back and finishes
     * this activity.
     */
    public void showInternetMessage() {
        AlertDialog alert = new AlertDialog.Builder(Allbrands.this).create();
        alert.setTitle(getResources().getString(R.string.no_connection));
        alert.setIcon(R.drawable.ic_launcher);
        alert.setCancelable(false);
        alert.setMessage(getResources().getString(R.string.connection_tryagain));
        alert.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                moveTaskToBack(true);
                finish();
            }
        });
        alert.show();
    }

    public void onDestroy() {
        super.onDestroy();
        // A progress dialog still showing is cancelled so it isn't left attached to the destroyed
        // window.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
        mRequestQueue.stop();
        if (checkActivity == this) {
            checkActivity = null;
        }

    }
    // Google Analytics
    @Override
    public void onStart() {
        super.onStart();
        // Starts analytics tracking for this screen; onStop ends it, so the two calls stay paired.
        EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        // Every touch shows the animation overlay and stores the touch point in
        // ProductFeatureActivity's static animX/animY before normal dispatch.
        fballLayer.setVisibility(View.VISIBLE);
        System.out.println("On Touch hander");
        ProductFeatureActivity.animX = 0;
        ProductFeatureActivity.animY = 0;
        ProductFeatureActivity.animX = (int) event.getX();
        ProductFeatureActivity.animY = (int) event.getY();

        return super.dispatchTouchEvent(event);
    }

    /**
     * Hides the soft keyboard using the search box's window token; any failure is ignored.
     */
    private void hideKeyboard() {
        // Hide Input method
        try {
            if (header.tbSearch != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(header.tbSearch.getWindowToken(), 0);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Opens the sort order popup. A choice resets IntPage to 1 and clears the rows, Quantity and
     * prdtIdArr together, so the new first page starts from empty, aligned lists before parseGson
     * appends to them.
     */
    private void SortPopUpClass() {
        dialog1.setContentView(R.layout.sorting_popup);
        dialog1.setTitle(getResources().getString(R.string.sorting_order));
        dialog1.show();
        dialog1.setCanceledOnTouchOutside(true);
        ListView listView = (ListView) dialog1.findViewById(R.id.sorting_popup_list);
        SortingPopupAdapter adapted = new SortingPopupAdapter(this);
        listView.setAdapter(adapted);
        listView.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                dialog1.dismiss();
                IntPage = 1;
                searchadapter.productlistitems.clear();
                Quantity.clear();
                prdtIdArr.clear();
                SearchActvityGson(_sortValueArray[arg2]);
            }
        });
    }

    // * @ Product List Select class

    private class ProductListAdapter extends BaseAdapter {
        KadaDBHandler dbInner;
        private LayoutInflater mInflater;
        public ArrayList<Productlistdata> productlistitems = null;
        private ImageLoader imageLoaderNew;

        ProductListAdapter(Context ctx, KadaDBHandler db, KadaApp appStateInner) {
            dbInner = db;
            mInflater = LayoutInflater.from(ctx);
            productlistitems = new ArrayList<Productlistdata>();
            imageLoaderNew = new ImageLoader(ctx.getApplicationContext());

        }

        public void addData(Productlistdata productlistdata) {
            productlistitems.add(productlistdata);
        }

        public Productlistdata getData(int pos) {
            return productlistitems.get(pos);
        }

        public int getCount() {
            return productlistitems.size();
        }

        /**
         * getItem returns the position itself; callers use getData for the row's product data.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View v = convertView;

            final ViewHolder holder;

            if (v == null) {
                v = mInflater.inflate(R.layout.product_list_cell, parent, false);

                holder = new ViewHolder();

                holder.productlistImage = (ImageView) v.findViewById(R.id.product_list_image);
                holder.tvProductName = (TextView) v.findViewById(R.id.product_name);
                holder.tvPriceStriken = (TextView) v.findViewById(R.id.price_striken);
                holder.tvPrice = (TextView) v.findViewById(R.id.tvprice);
                holder.tvPriceDecimal = (TextView) v.findViewById(R.id.tvprice_decimal);
                holder.btnCart = (Button) v.findViewById(R.id.cart_btn_productlist);
                holder.tvAvailablity = (TextView) v.findViewById(R.id.tvavailablity);
                holder.tvRsSymbol = (TextView) v.findViewById(R.id.tvrs_symbol);
                holder.tvMoreInfo = (TextView) v.findViewById(R.id.tvmore_info);
                holder.imgRedAlert = (ImageView) v.findViewById(R.id.red_alert_productlist);

                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }

            // Positions are stored in the views' tags so the click handlers read the row a
            // recycled view currently shows.
            holder.tvMoreInfo.setTag(position);
            holder.productlistImage.setTag(position);

            // Non-zero quantities show a badge, capped at "99+" when above 99; zero shows the
            // empty cart button.
            if (Quantity.get(position) != 0) {
                holder.btnCart.setBackgroundResource(R.drawable.cart_btn_quantity);
                if (Quantity.get(position) > 99) {
                    holder.btnCart.setText("99+");
                } else {
                    holder.btnCart.setText(String.valueOf(Quantity.get(position)));
                }
            } else {
                holder.btnCart.setText("");
                holder.btnCart.setBackgroundResource(R.drawable.cart_btn_list);

            }

            // The price font is loaded from assets on every bind.
            Typeface typeFacePrice = Typeface.createFromAsset(getAssets(), "fonts/SQR721DN.TTF");
            holder.tvPrice.setTypeface(typeFacePrice);
            holder.tvPriceDecimal.setTypeface(typeFacePrice);
            holder.tvRsSymbol.setTypeface(typeFacePrice);
            holder.tvRsSymbol.setBackgroundColor(0xFFD8813B);
            holder.tvPriceStriken.setPaintFlags(holder.tvPriceStriken.getPaintFlags()
                    | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.tvMoreInfo.setText(Html.fromHtml("<u>More Info</u>"));
            holder.tvProductName.setText(getData(position).producttName);

            // Set Background Image
            if (getData(position).isStockout.equalsIgnoreCase("Y")) {
                // "Availablity : " is 14 characters, so span 14 to 22 colours exactly the 8
                // characters of "No stock" red.
                Spannable wordtoSpan = new SpannableString("Availablity : No stock");
                wordtoSpan.setSpan(new ForegroundColorSpan(Color.RED), 14, 22,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.tvAvailablity.setText(wordtoSpan);
                holder.imgRedAlert.setVisibility(View.VISIBLE);
                // Out-of-stock rows hide the cart button, so their click handlers can't fire.
                holder.btnCart.setVisibility(View.GONE);
                v.setBackgroundResource(R.drawable.rectangular_shape_nostock);
            } else {
                holder.imgRedAlert.setVisibility(View.GONE);
                holder.btnCart.setVisibility(View.VISIBLE);
                if (getData(position).isLimited.equalsIgnoreCase("Y")) {
                    // Span 14 to 21 colours the 7 characters of "Limited" orange.
                    Spannable wordtoSpan = new SpannableString("Availablity : Limited");
                    wordtoSpan.setSpan(new ForegroundColorSpan(0xFFE67C19), 14, 21,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.tvAvailablity.setText(wordtoSpan);
                } else {
                    holder.tvAvailablity.setText("Availablity : In stock");
                }
                v.setBackgroundResource(R.drawable.rectagular_shape);

            }

            // Featured products show the featured price large and the regular price struck
            // through; others show only the regular price.
            if (getData(position).isFeatured.equalsIgnoreCase("Y")) {
                // Each price is split at its first '.', for example "120.50" gives "Rs. 120" and
                // ".50"; a price string must contain '.' because substring(0, -1) would throw.
                holder.tvPrice.setText("Rs. " + getData(position).pdtFeaturedPrice.substring(0, getData(position).pdtFeaturedPrice.indexOf(".")));
                holder.tvPriceDecimal.setText(getData(position).pdtFeaturedPrice.substring(getData(position).pdtFeaturedPrice.indexOf("."), getData(position).pdtFeaturedPrice.length()));
                holder.tvPriceStriken.setText("Rs. " + getData(position).pdtPrice);
                holder.tvPriceStriken.setVisibility(View.VISIBLE);
            } else {
                holder.tvPrice.setText("Rs. " + getData(position).pdtPrice.substring(0, getData(position).pdtPrice.indexOf(".")));
                holder.tvPriceDecimal.setText(getData(position).pdtPrice.substring(getData(position).pdtPrice.indexOf("."), getData(position).pdtPrice.length()));
                holder.tvPriceStriken.setVisibility(View.GONE);
            }

            // Placeholder shown until the image loader sets the product image.
            int loader = R.drawable.list_placeholder_65;
            imageLoaderNew.DisplayImage(getData(position).imagePath, loader, holder.productlistImage);

            // Button Cart Click Listener - start

            holder.btnCart.setTag(position);
            holder.productlistImage.setTag(position);
            final ViewHolder holder1 = holder;
            // One tap adds one unit if stock allows: it updates Quantity, adds one unit price to
            // the cart total, writes the cart row and refreshes the count. Example: price 40.00,
            // featured price 35.00, quantity 2 to 3 gives sub_total_price 120,
            // sub_total_featured_price 105, and the cart total rises by 35.
            holder.btnCart.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    float subTotalPriceSingle, subTotalFeaturedSingle, sub_total_price, sub_total_featured_price, cartMainTotal, featured_price;
                    final int pos = (Integer) v.getTag();
                    int quantity_value = Integer.parseInt(Quantity.get(pos).toString());

                    v.setBackgroundResource(R.drawable.cart_btn_quantity);
                    quantity_value++;
                    // The new quantity may equal stockAvailable but not exceed it; past that the
                    // stock warning dialog is shown instead.
                    if (quantity_value <= searchadapter.getData(pos).stockAvailable) {

                        // The row image's current drawable is passed to an AnimatedView added to
                        // the overlay.
                        BitmapDrawable imgDrawable = (BitmapDrawable) holder1.productlistImage
                                .getDrawable();
                        final AnimatedView aV = new AnimatedView(getBaseContext(), null,
                                imgDrawable);
                        fballLayer.addView(aV);
                        // cart count value increment start //

                        Quantity.remove(pos);
                        sub_total_featured_price = sub_total_price = subTotalPriceSingle = subTotalFeaturedSingle = cartMainTotal = featured_price = 0.0f;
                        Quantity.add(pos, quantity_value);
                        // calculate sub total & featured total price
                        sub_total_price = (Float.parseFloat(searchadapter.getData(pos).pdtPrice)) * quantity_value;
                        // calculate cart main total price

                        subTotalPriceSingle = ((Float.parseFloat(searchadapter.getData(pos).pdtPrice)) * 1);
                        if (searchadapter.getData(pos).isFeatured.equalsIgnoreCase("Y")) {
                            sub_total_featured_price = (Float.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice)) * quantity_value;
                            featured_price = Float.parseFloat(searchadapter
                                    .getData(pos).pdtFeaturedPrice);
                            subTotalFeaturedSingle = ((Float.parseFloat(searchadapter
                                    .getData(pos).pdtFeaturedPrice)) * 1);
                            cartMainTotal = appState.getCartTotal()
                                    + subTotalFeaturedSingle;
                        } else
                            cartMainTotal = appState.getCartTotal() + subTotalPriceSingle;

                        appState.setCartTotal(cartMainTotal);
                        if (quantity_value > 99) {
                            ((Button) v).setText("99+");
                        } else {
                            ((Button) v).setText(String.valueOf(quantity_value));
                        }
                        Cursor cursor = dbInner.getCartRowData(searchadapter
                                .getData(pos).pdtId);
                        // With no cart row yet, a row is inserted with quantity 1; otherwise the
                        // existing row's quantity and rounded totals are updated by product id.
                        if (cursor.getCount() == 0)
                            dbInner.insertCartTable(
                                    searchadapter.getData(pos).pdtId,
                                    searchadapter.getData(pos).versionId,
                                    searchadapter.getData(pos).producttName,
                                    searchadapter.getData(pos).imagePath,
                                    featured_price,
                                    Float.parseFloat(searchadapter.getData(pos).pdtPrice),
                                    1,
                                    searchadapter.getData(pos).stockAvailable,
                                    searchadapter.getData(pos).isFoodCoupon,
                                    searchadapter.getData(pos).isFeatured,
                                    Round(sub_total_featured_price),
                                    Round(sub_total_price));
                        else {
                            final ContentValues cv = new ContentValues();
                            cv.put("intQty", quantity_value);
                            cv.put("fltFeaturedTotal", Round(sub_total_featured_price));
                            cv.put("fltpriceTotal", Round(sub_total_price));
                            dbInner.update_cart_table(cv, "intProductId="
                                    + searchadapter.getData(pos).pdtId);
                        }
                        cursor.close();

                        // The item count is read back from the cart table, so appState and the
                        // footer reflect the stored rows.
                        int count = dbInner.getCartCount();
                        appState.setCartTotalItems(count);
                        footer.setCartData();

                        // cart count value increment end //
                    } else {
                        showDialog(STOCKWARNING);
                    }
                }
            });

            // Long Click Button Cart Click Listener - start
            holder.btnCart.setOnLongClickListener(new OnLongClickListener() {
                // A long press opens a quantity dialog whose buttons change the cart one unit at a
                // time for the row read from the button's tag.
                @Override
                public boolean onLongClick(View v) {
                    final int pos = (Integer) v.getTag();
                    int quantity_value = Integer.parseInt(Quantity.get(pos).toString());

                    dialog.setContentView(R.layout.dialog_long_press);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();

                    final TextView quantityTextView = (TextView) dialog.findViewById(R.id.dialog_quantity);
                    quantityTextView.setText("" + quantity_value);
                    Button quantityIncrement = (Button) dialog.findViewById(R.id.dialog_btn_increment);
                    Button quantityDecrement = (Button) dialog.findViewById(R.id.dialog_btn_decrement);
                    quantityIncrement.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int quantity_value = Integer.parseInt(Quantity.get(pos).toString());
                            float subTotalPriceSingle, subTotalFeaturedSingle, sub_total_price, sub_total_featured_price, cartMainTotal, featured_price;
                            quantity_value++;
                            // Same stock rule as the tap: the new quantity may reach
                            // stockAvailable but not exceed it.
                            if (quantity_value <= searchadapter.getData(pos).stockAvailable) {
                                // cart count value increment start //

                                Quantity.remove(pos);
                                sub_total_featured_price = sub_total_price = subTotalPriceSingle = subTotalFeaturedSingle = cartMainTotal = featured_price = 0.0f;
                                Quantity.add(pos, quantity_value);
                                // calculate sub total & featured total price
                                sub_total_price = (Float.parseFloat(searchadapter.getData(pos).pdtPrice)) * quantity_value;
                                // calculate cart main total price

                                subTotalPriceSingle = ((Float.parseFloat(searchadapter.getData(pos).pdtPrice)) * 1);
                                if (searchadapter.getData(pos).isFeatured.equalsIgnoreCase("Y")) {
                                    sub_total_featured_price = (Float.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice)) * quantity_value;
                                    featured_price = Float.parseFloat(searchadapter
                                            .getData(pos).pdtFeaturedPrice);
                                    subTotalFeaturedSingle = ((Float.parseFloat(searchadapter
                                            .getData(pos).pdtFeaturedPrice)) * 1);
                                    cartMainTotal = appState.getCartTotal()
                                            + subTotalFeaturedSingle;
                                } else
                                    cartMainTotal = appState.getCartTotal() + subTotalPriceSingle;

                                appState.setCartTotal(cartMainTotal);
                                if (quantity_value > 99) {
                                    quantityTextView.setText("99+");
                                } else {
                                    quantityTextView.setText(String.valueOf(quantity_value));
                                }

                                // Any &quot; in the name is turned back into a double quote before
                                // the name is stored in the cart.
                                searchadapter.getData(pos).producttName = searchadapter.getData(pos).producttName.replace(
                                        "&quot;", "\"");
                                Cursor cursor = dbInner.getCartRowData(searchadapter
                                        .getData(pos).pdtId);
                                if (cursor.getCount() == 0)
                                    dbInner.insertCartTable(
                                            searchadapter.getData(pos).pdtId,
                                            searchadapter.getData(pos).versionId,
                                            searchadapter.getData(pos).producttName,
                                            searchadapter.getData(pos).imagePath,
                                            featured_price,
                                            Float.parseFloat(searchadapter
                                                    .getData(pos).pdtPrice),
                                            1,
                                            searchadapter
                                                    .getData(pos).stockAvailable,
                                            searchadapter
                                                    .getData(pos).isFoodCoupon,
                                            searchadapter
                                                    .getData(pos).isFeatured,
                                            Round(sub_total_featured_price),
                                            Round(sub_total_price));
                                else {
                                    final ContentValues cv = new ContentValues();
                                    cv.put("intQty", quantity_value);
                                    cv.put("fltFeaturedTotal",
                                            Round(sub_total_featured_price));
                                    cv.put("fltpriceTotal",
                                            Round(sub_total_price));
                                    dbInner.update_cart_table(cv,
                                            "intProductId="
                                                    + searchadapter.getData(pos).pdtId);
                                }
                                cursor.close();

                                int count = dbInner.getCartCount();
                                appState.setCartTotalItems(count);
                                footer.setCartData();

                                // The list is refreshed so the row badge matches the quantity
                                // changed in the dialog.
                                searchadapter.notifyDataSetChanged();
                                // cart count value increment end //
                            } else {
                                showDialog(STOCKWARNING);
                            }

                        }
                    });

                    // Decrement has three outcomes: above 0 updates the row and subtracts one unit
                    // price; -1, reached from 0, only closes the dialog; exactly 0 asks for
                    // confirmation before removing the product.
                    quantityDecrement.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int quantity_value = Integer.parseInt(Quantity.get(pos).toString());
                            float subTotalPriceSingle, subTotalFeaturedSingle, sub_total_price, sub_total_featured_price, cartMainTotal, featured_price;
                            quantity_value--;

                            if (quantity_value > 0) {
                                // cart count value decrement start //

                                Quantity.remove(pos);
                                sub_total_featured_price = sub_total_price = subTotalPriceSingle = subTotalFeaturedSingle = cartMainTotal = featured_price = 0.0f;
                                Quantity.add(pos, quantity_value);
                                // calculate sub total & featured total price
                                sub_total_price = (Float.parseFloat(searchadapter.getData(pos).pdtPrice)) * quantity_value;
                                // calculate cart main total price

                                subTotalPriceSingle = ((Float.parseFloat(searchadapter.getData(pos).pdtPrice)) * 1);
                                if (searchadapter.getData(pos).isFeatured.equalsIgnoreCase("Y")) {
                                    sub_total_featured_price = (Float.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice)) * quantity_value;
                                    featured_price = Float.parseFloat(searchadapter
                                            .getData(pos).pdtFeaturedPrice);
                                    subTotalFeaturedSingle = ((Float.parseFloat(searchadapter
                                            .getData(pos).pdtFeaturedPrice)) * 1);
                                    // Subtracts one unit price, the featured price for featured
                                    // products, mirroring the increment.
                                    cartMainTotal = appState.getCartTotal()
                                            - subTotalFeaturedSingle;
                                } else
                                    cartMainTotal = appState.getCartTotal() - subTotalPriceSingle;

                                appState.setCartTotal(cartMainTotal);
                                if (quantity_value > 99) {
                                    quantityTextView.setText("99+");
                                } else {
                                    quantityTextView.setText(String.valueOf(quantity_value));
                                }

                                searchadapter.getData(pos).producttName = searchadapter.getData(pos).producttName.replace(
                                        "&quot;", "\"");
                                Cursor cursor = dbInner.getCartRowData(searchadapter
                                        .getData(pos).pdtId);
                                // When the quantity is still above zero the product normally has a
                                // cart row, so the update branch runs; a missing row is inserted
                                // with quantity 1.
                                if (cursor.getCount() == 0)
                                    dbInner.insertCartTable(
                                            searchadapter.getData(pos).pdtId,
                                            searchadapter.getData(pos).versionId,
                                            searchadapter.getData(pos).producttName,
                                            searchadapter.getData(pos).imagePath,
                                            featured_price,
                                            Float.parseFloat(searchadapter
                                                    .getData(pos).pdtPrice),
                                            1,
                                            searchadapter
                                                    .getData(pos).stockAvailable,
                                            searchadapter
                                                    .getData(pos).isFoodCoupon,
                                            searchadapter
                                                    .getData(pos).isFeatured,
                                            Round(sub_total_featured_price),
                                            Round(sub_total_price));
                                else {
                                    final ContentValues cv = new ContentValues();
                                    cv.put("intQty", quantity_value);
                                    cv.put("fltFeaturedTotal",
                                            Round(sub_total_featured_price));
                                    cv.put("fltpriceTotal",
                                            Round(sub_total_price));
                                    dbInner.update_cart_table(cv,
                                            "intProductId="
                                                    + searchadapter.getData(pos).pdtId);
                                }
                                cursor.close();

                                int count = dbInner.getCartCount();
                                appState.setCartTotalItems(count);
                                footer.setCartData();

                                searchadapter.notifyDataSetChanged();
                                // cart count value decrement end //
                            } else if (quantity_value == -1) {
                                dialog.dismiss();
                            } else {
                                // The isShowing check keeps repeated taps at zero from stacking a
                                // second confirmation.
                                if (!removeDialog.isShowing()) {
                                    removeDialog.setCanceledOnTouchOutside(true);
                                    removeDialog.setContentView(R.layout.cart_delete_dialog);
                                    removeDialog.show();
                                    Button btnOK = (Button) removeDialog.findViewById(R.id.cart_dialog_remove);
                                    Button btnCancel = (Button) removeDialog.findViewById(R.id.cart_dialog_cancel);

                                    // Confirming closes both dialogs, sets the quantity to 0,
                                    // subtracts one unit price from the cart total and deletes the
                                    // product's cart row.
                                    btnOK.setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            removeDialog.dismiss();
                                            dialog.dismiss();
                                            float subTotalPriceSingle, subTotalFeaturedSingle, sub_total_price, sub_total_featured_price, cartMainTotal, featured_price;
                                            int quantity_value = Integer.parseInt(Quantity.get(pos).toString());
                                            quantity_value = 0;


                                            // With quantity 0 this holds for any non-negative
                                            // stockAvailable.
                                            if (quantity_value <= searchadapter.getData(pos).stockAvailable) {
                                                // remove the product from the cart //

                                                Quantity.remove(pos);
                                                sub_total_featured_price = sub_total_price = subTotalPriceSingle = subTotalFeaturedSingle = cartMainTotal = featured_price = 0.0f;
                                                Quantity.add(pos, quantity_value);
                                                // calculate sub total &
                                                // featured total price
                                                sub_total_price = (Float.parseFloat(searchadapter
                                                        .getData(pos).pdtPrice))
                                                        * quantity_value;
                                                // calculate cart main total
                                                // price

                                                subTotalPriceSingle = ((Float.parseFloat(searchadapter
                                                        .getData(pos).pdtPrice))
                                                        * 1);
                                                if (searchadapter.getData(pos).isFeatured.equalsIgnoreCase("Y")) {
                                                    sub_total_featured_price = (Float.parseFloat(searchadapter
                                                            .getData(pos).pdtFeaturedPrice))
                                                            * quantity_value;
                                                    featured_price = Float
                                                            .parseFloat(searchadapter
                                                                    .getData(pos).pdtFeaturedPrice);
                                                    subTotalFeaturedSingle = ((Float
                                                            .parseFloat(searchadapter
                                                                    .getData(pos).pdtFeaturedPrice)) * 1);
                                                    cartMainTotal = appState
                                                            .getCartTotal()
                                                            - subTotalFeaturedSingle;
                                                } else
                                                    cartMainTotal = appState
                                                            .getCartTotal()
                                                            - subTotalPriceSingle;

                                                appState.setCartTotal(cartMainTotal);
                                                if (quantity_value > 99) {
                                                    quantityTextView.setText("99+");
                                                } else {
                                                    quantityTextView.setText(String.valueOf(quantity_value));
                                                }

                                                // The row is deleted outright rather than updated
                                                // with quantity 0.
                                                dbInner.deleteCartRow(searchadapter.getData(pos).pdtId);

                                                int count = dbInner.getCartCount();
                                                appState.setCartTotalItems(count);
                                                footer.setCartData();

                                                searchadapter.notifyDataSetChanged();
                                            }

                                        }
                                    });

                                    btnCancel.setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            removeDialog.dismiss();
                                        }
                                    });
                                }
                            }

                        }
                    });

                    // Returning true consumes the long press, so the button's tap handler doesn't
                    // also run.
                    return true;
                }
            });
            // Long Click Button Cart Click Listener - end

            return v;
        }

        /**
         * Holds a row's child views so recycled rows skip the findViewById lookups.
         */
        private class ViewHolder {
            ImageView productlistImage;
            TextView tvProductName, tvPriceStriken, tvPrice, tvRsSymbol, tvPriceDecimal, tvAvailablity, tvMoreInfo;
            ImageView imgRedAlert;
            Button btnCart;

        }
    }

    // * @ Product List view Data class

    private class Productlistdata {
        int pdtId = 0, versionId = 0, stockAvailable = 0;
        String producttName = null, isFeatured = null, pdtFeaturedPrice = null, pdtPrice = null,
                isStockout = null, isLimited = null, isFoodCoupon = null, imagePath = null;

        public Productlistdata(int pdtId, int versionId, String producttName,
                               String isFeatured, String pdtFeaturedPrice, String pdtPrice,
                               String isStockout, String isLimited, String isFoodCoupon,
                               int stockAvailable, String imagePath) {
            this.pdtId = pdtId;
            this.versionId = versionId;
            this.producttName = producttName;
            this.isFeatured = isFeatured;
            this.pdtFeaturedPrice = pdtFeaturedPrice;
            this.pdtPrice = pdtPrice;
            this.isStockout = isStockout;
            this.isLimited = isLimited;
            this.isFoodCoupon = isFoodCoupon;
            this.stockAvailable = stockAvailable;
            this.imagePath = imagePath;

        }

        /**
         * Starts with zeros and empty strings so fields not set through asigndata are never null.
         */
        public Productlistdata() {
            this(0, 0, "", "", "", "", "", "", "", 0, "");
        }

        /**
         * Sets the field matching entity to the value after KadaApp.replaceQutes; an unknown key
         * changes nothing. Numeric keys throw NumberFormatException for non-numeric text, and
         * "pdtName" fills producttName.
         */
        private void asigndata(String entity, String value) {
            String s = KadaApp.replaceQutes(value);
            if (entity.equalsIgnoreCase("pdtId"))
                pdtId = Integer.parseInt(s);
            if (entity.equalsIgnoreCase("versionId"))
                versionId = Integer.parseInt(s);
            if (entity.equalsIgnoreCase("pdtName"))
                producttName = s;
            if (entity.equalsIgnoreCase("isFeatured"))
                isFeatured = s;
            if (entity.equalsIgnoreCase("pdtFeaturedPrice"))
                pdtFeaturedPrice = s;
            if (entity.equalsIgnoreCase("pdtPrice"))
                pdtPrice = s;
            if (entity.equalsIgnoreCase("isStockout"))
                isStockout = s;
            if (entity.equalsIgnoreCase("isLimited"))
                isLimited = s;
            if (entity.equalsIgnoreCase("isFoodCoupon"))
                isFoodCoupon = s;
            if (entity.equalsIgnoreCase("stockAvailable"))
                stockAvailable = Integer.parseInt(s);
            if (entity.equalsIgnoreCase("imagePath"))
                imagePath = s;

        }
    }

    /**
     * Loads the next page when scrolling stops at the last row and the current count is a full
     * multiple of 25.
     */
    private class EndlessScrollListener implements OnScrollListener {
        private int visibleThreshold = 25;
        private int currentPage = 1;
        private int previousTotal = 0;
        private boolean loading = true;
        public EndlessScrollListener() {
        }
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                             int totalItemCount) {
            // A total that shrank, as after a re-sort clears the rows, resets the baseline so
            // growth is detected again.
            if (totalItemCount < previousTotal) {
                previousTotal = 0;
            }
            // After a page request, loading stays true until the list's total grows past the
            // previous total, which marks the new page as arrived.
            if (loading) {
                if (totalItemCount > previousTotal) {
                    loading = false;
                    previousTotal = totalItemCount;
                    currentPage++;
                }
            }
            if (!loading) {

            }
        }
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState == SCROLL_STATE_IDLE) {
                // Reaching the last row, the footer, reopens the gate that parseGson closed.
                if (listSearchProductlist.getLastVisiblePosition() == listSearchProductlist.getCount() - 1) {
                    scrollDisableBoolean = true;
                }
                    // Example: 25 rows gives 25 % 25 = 0 and page 2 is requested; 35 rows means
                    // the last page was short and nothing is requested. Zero rows also gives 0,
                    // but the footer is then the only row.
                    if (loading == false && scrollDisableBoolean && searchadapter.getCount() % 25 == 0) {
                        scrollDisableBoolean = false;
                        if (isNetworkAvailable(Allbrands.this)) {
                            // The page is incremented only when a request is actually sent.
                            IntPage = IntPage + 1;
                            SearchActvityGson(mSearchSort);
                        } else {
                            // Without a connection, OK finishes this activity without sending the
                            // task to the back.
                            AlertDialog alert = new AlertDialog.Builder(Allbrands.this).create();
                            alert.setTitle(getResources().getString(R.string.no_connection));
                            alert.setIcon(R.drawable.ic_launcher);
                            alert.setCancelable(false);
                            alert.setMessage(getResources().getString(R.string.connection_tryagain));
                            alert.setButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            });
                            alert.show();
                        }
                        // Set after either branch so no further request starts until onScroll sees
                        // the total grow.
                        loading = true;
                    }

            }

        }
    }

}
