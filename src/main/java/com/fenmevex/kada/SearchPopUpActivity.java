/*
 * Shows search results for the app's current search keyword in a small pop-up window and lets the
 * user add them to a local cart. reloadFunction starts the first request, and SearchActvityGson
 * fetches one page of 25 results with Volley. parseGson appends that page to ProductListAdapter
 * and rebuilds the Quantity list from the cart table. The scroll listener asks for the next page
 * when the user stops at the end of a full page. Each cart change updates the cart table, the
 * running total and item count in KadaApp, and the footer badge.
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
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.analytics.tracking.android.EasyTracker;
import com.alsanix.serialization.GsonRequest;
import com.alsanix.serialization.SearchGson;
import com.fenmevex.kada.IndexableListview.AnimatedView;

import net.iharder.Base64;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

public class SearchPopUpActivity extends Activity {
	/**
	 * Id passed to showDialog; onCreateDialog builds the limited-stock alert for it.
	 */
	private static final int STOCKWARNING = 0;
	
	/**
	 * Static reference to the running instance, assigned in onCreate so code outside this class
	 * can reach it.
	 */
	public static Activity checkActivity = null;
    private TextView noTextView;



    private Dialog dialog, dialog1, removeDialog;
	private ListView productListGrid;
	private ProductListAdapter searchadapter;
	
	private String _sortValueArray[], mProductSort;
	private TextView mSortingImageView, headcategoryTextView,txtLoadMore;
	/**
	 * Cart quantity per adapter row, kept in the same order as prdtIdArr and the adapter rows, so
	 * Quantity.get(position) is the quantity of the row at that position.
	 */
	private ArrayList<Integer> Quantity = new ArrayList<Integer>();
	
	/**
	 * Product ids of every row loaded so far, across all pages; parseGson and onResume walk it to
	 * rebuild Quantity in row order.
	 */
	private ArrayList<Integer> prdtIdArr = new ArrayList<Integer>();
	
	private View footerView;
	
	private Footer footer;
	
	public FrameLayout fballLayer;
	private Header header;

    private KadaApp appState;
	
	/**
	 * False until the first onResume, so the cart re-read in onResume runs only when the user
	 * comes back from another screen.
	 */
	private boolean newActivityOpened;
	private KadaDBHandler db;
	private JSONArray arrayJson = null;
	
	/**
	 * Gate for paging: set true when the list comes to rest on its last row and false once a page
	 * request starts, so one stop at the bottom sends at most one request.
	 */
	private Boolean scrollDisableBoolean = true;
	
	private ProgressDialog progressDialog;
	
	//Volley
    private RequestQueue mRequestQueue;
    
	/**
	 * Last page number requested; reloadFunction resets it to 0 and SearchActvityGson increments
	 * it before building the URL, so the first request asks for page 1.
	 */
	private int IntPage=0;

    /**
     * Builds the views, dialogs, database handle, adapter and Volley queue, wires the listeners,
     * then calls reloadFunction to fetch page 1.
     */
    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.search_popup);

        checkActivity = this;

        noTextView = (TextView) findViewById(R.id.product_list_no_tv);

        dialog = new Dialog(SearchPopUpActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		removeDialog = new Dialog(SearchPopUpActivity.this);
		removeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		appState = (KadaApp)getApplicationContext();
		db = new KadaDBHandler(SearchPopUpActivity.this);
		// The handle is closed in onPause and reopened in onResume when the user returns, so cart
		// reads must happen between those two calls.
		db.open();
		newActivityOpened = false;
		searchadapter = new ProductListAdapter(SearchPopUpActivity.this, db, appState);
		mSortingImageView = (TextView) findViewById(R.id.pl_sort);
		dialog1 = new Dialog(SearchPopUpActivity.this);
		
		productListGrid = (ListView) findViewById(R.id.grid_productlist);
		
		LayoutInflater layoutInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		footerView = layoutInflater.inflate(R.layout.listview_footer_loadmore, null, false);
		
		txtLoadMore = (TextView) footerView.findViewById(R.id.txt_loadmore_footer);
		
		
		// The sort order arrives as an extra and goes into every page URL as sortOrder; with no
		// extras mProductSort stays null.
		Bundle intnBundle = getIntent().getExtras();
		if (intnBundle != null) {
			mProductSort = intnBundle.getString("sortofproduct");
		}

		_sortValueArray = getResources().getStringArray(R.array.sort_order_value_array);

		// The footer sits after the adapter rows, so its list position equals the adapter count;
		// the item click handler and the scroll check rely on this.
		productListGrid.addFooterView(footerView);
		fballLayer = (FrameLayout)findViewById(R.id.home_ball_layer);
		
		//Volley Request Queue
        mRequestQueue = Volley.newRequestQueue(SearchPopUpActivity.this);
        
        // Paging is driven by scroll state changes, not by a button in the footer.
        productListGrid.setOnScrollListener(new EndlessScrollListener());

		// Opens the detail screen for the tapped product after storing its id and version in
		// KadaApp, where the detail screen can read them.
		productListGrid.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Skips the footer row, whose position is the adapter count (for example 25 when
				// 25 products are loaded).
				if(position != searchadapter.getCount()){
					appState.setProductId(searchadapter.getData(position).pdtId) ;
				    appState.setProductVersionId(searchadapter.getData(position).versionId) ;
				    Intent i = new Intent (SearchPopUpActivity.this,ProductDetailActivity.class);
				    i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				    startActivityForResult(i,500);
				    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}
			}
		});
		
		headcategoryTextView = (TextView) findViewById(R.id.product_list_subcategoryName);
		
		footer = (Footer)findViewById(R.id.footer_product_list);
		
		footer.initFooter(SearchPopUpActivity.this,appState);

		// The sort control replaces this screen with SearchActivity, passing the fixed sort value
		// "relavance".
		mSortingImageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				SearchPopUpActivity.this.finish();
				Intent i = new Intent(getBaseContext(), SearchActivity.class);
				i.putExtra("sortofproduct", "relavance");
				i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(i);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});
		
		System.out.println("From Search Activty");
		// Runs after every view, the adapter and the queue exist, because the request and
		// parseGson use all of them.
		reloadFunction();
	}

    /**
     * Sets the static Header flags to true each time the screen comes up, re-reads cart quantities
     * when coming back from another screen, and refreshes the footer cart data.
     */
    @Override
	protected void onResume () {
		super.onResume();
		
		Header.feedback = true;
		Header.brandssearch = true;
		Header.acoocuntsetting = true;
		Header.requestAproduct = true;
		Header.myproducts = true;
		Header.recentOrderList = true;
		Header.deliverylocation = true;
        Header.aboutus = true;

        // The first resume only sets the flag; later resumes reopen the database, which onPause
        // closed, and rebuild Quantity, because the detail screen may have changed the cart.
        if (newActivityOpened) {
			db.open();
            Quantity = new ArrayList<Integer>();

			try {
				// One entry per loaded product in the order of prdtIdArr; a product with no cart
				// row gets 0. Any exception here is swallowed and the list is left partly filled.
				for (int i=0;i<prdtIdArr.size();i++) {
					Cursor cursor = db.getCartRowData(prdtIdArr.get(i));
					if(cursor.getCount()!=0){
						int previousQuantity = 0;
						// If several rows come back for the product, the last row's intQty is the
						// one kept.
						while(cursor.moveToNext()){
							previousQuantity = cursor.getInt(cursor.getColumnIndex("intQty"));
						}
						Quantity.add(previousQuantity);
					}else{
						Quantity.add(0);
					}
					cursor.close();
				}
			} catch (Exception e) {
			}
			
			// Redraws the rows so the cart buttons show the new quantities.
			searchadapter.notifyDataSetChanged();
		} else {
            newActivityOpened = true;
        }

		footer.setCartData();
		
		// When HomeActivity.k equals 1 this screen closes itself on resume.
		if (HomeActivity.k == 1) {
			finish();
        }

    }

    /**
     * Builds the dialog for showDialog(STOCKWARNING): a non-cancelable alert with the
     * limited-stock message and one OK button that cancels it. Any other id gives null.
     */
    @Override
	protected Dialog  onCreateDialog(int id) {
		AlertDialog.Builder builder1;
	    AlertDialog alert11;
	    switch(id) {	  
	    case STOCKWARNING:
	        builder1 = new AlertDialog.Builder(this);
	        builder1.setMessage(getResources().getString(R.string.limited_stock_for_this_one))
	        		.setCancelable(false)
	        		.setTitle("")
	               .setNeutralButton("OK", new DialogInterface.OnClickListener() 
	               {
	           public void onClick(DialogInterface dialog, int id) {
	                dialog.cancel();
	           }
	       });
	                alert11 = builder1.create();
	          return alert11;	        
	     default:
	     return null;
	    }	   
	  }

    /**
     * Any result, including from the detail screen started with request code 500, only plays the
     * reverse slide animation.
     */
    @Override
	protected void onActivityResult	(int requestCode, int resultCode, Intent data) {
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

    /**
     * Closes the database; every cart read or write after this needs the db.open in onResume
     * first.
     */
    @Override
	protected void onPause () {
		super.onPause();
		db.close();

	}
	
	/**
	 * Plays the slide animation after the default back handling finishes the activity.
	 */
	@Override
	public void onBackPressed () {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

    /**
     * Paging state machine: onScroll clears loading once the list has grown past its last known
     * size, and onScrollStateChanged asks for the next page when the list is idle at the bottom of
     * a full page, then sets loading again.
     */
    private class EndlessScrollListener implements OnScrollListener {
        /**
         * Kept with the paging state; the 25-rows-per-page check in onScrollStateChanged uses its
         * own literal.
         */
        private int visibleThreshold = 25;
        private int currentPage = 1;
        private int previousTotal = 0;
        private boolean loading = true;

		public EndlessScrollListener () {

		}

		/**
		 * Starts with loading true and previousTotal 0, so the first report of a non-empty list
		 * (say 26 rows, 25 products plus footer) sets loading false, stores 26 and advances
		 * currentPage.
		 */
		public void onScroll (AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (loading) {
                // A new page grows totalItemCount from 26 to 51, so this branch fires again only
                // after each page actually arrives.
                if (totalItemCount > previousTotal) {
                    loading = false;
                    previousTotal = totalItemCount;
                    currentPage++;

                }
            }
            if (!loading) {
            	
            }
            
        }

		/**
		 * Called when the scroll state changes; only the idle state triggers a load.
		 */
		public void onScrollStateChanged (AbsListView view, int scrollState) {
			// 0 is AbsListView.OnScrollListener.SCROLL_STATE_IDLE.
			if (scrollState == 0) {
				// getCount here includes the footer, so this holds when the footer row is the last
				// visible one, meaning the user has reached the very end.
				if (productListGrid.getLastVisiblePosition() == productListGrid.getCount() - 1) {
					scrollDisableBoolean = true;
				}
				
				// A count that is a multiple of 25 means the last page came back full and more may
				// exist; 25 or 50 loads again, while 37 stops paging.
				if (!loading && scrollDisableBoolean && searchadapter.getCount() % 25 == 0) {
					scrollDisableBoolean = false;
					
					if(isNetworkAvailable(SearchPopUpActivity.this)){
						SearchActvityGson();
					}else{
						AlertDialog alert = new AlertDialog.Builder(SearchPopUpActivity.this).create();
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
					
					// Set whether or not the request was sent; it stays true until onScroll sees
					// the list grow.
					loading = true;
				}
			}
		}
    }

	/**
	 * Builds the URL for the next page of the current keyword and sort order, queues a GET that
	 * Gson parses into SearchGson, and shows a progress dialog until it succeeds or fails.
	 */
	public void SearchActvityGson () {

		// Incremented before the URL is built, so consecutive calls ask for pages 1, 2, 3 and so
		// on.
		IntPage = IntPage + 1;
		String contCategory;
		System.out.println("appState.getSearchKeyword()"+appState.getSearchKeyword());
		// Every '#' in the keyword is sent as the character '0'.
		String searchKey = (appState.getSearchKeyword()).replace("#", "0");
		System.out.println("searchKey"+searchKey);
		// The query parameters method, key, sortOrder and page are appended to appState.rootpath.
		// Its spaces are already "%20" (KadaApp.convertToNormalString), so '%' is left as it is.
		contCategory = appState.rootpath + "method=showSearchResults&key="+Uri.encode(searchKey, "%")+"&sortOrder="+mProductSort+"&page="+IntPage;
		// Modal until the response or error listener dismisses it.
		progressDialog = ProgressDialog.show(this, "", "Loading...");
		
		HashMap<String, String> headers = new HashMap<String, String>();
    	
    	// Basic authentication: the user:password text is Base64-encoded and sent as the
    	// Authorization header of every page request.
    	String combo = "API_USER:API_PASSWORD";
        String getEncodedString = Base64.encodeBytes(combo.getBytes());
        headers.put("Authorization", "Basic " + getEncodedString);
    	
        // The listeners run on the main thread, so parseGson can touch views directly.
        GsonRequest<SearchGson> req = new GsonRequest<SearchGson>(Method.GET,contCategory,SearchGson.class,headers,
        		new Response.Listener<SearchGson>() {
                    @Override
                    public void onResponse(SearchGson response) {
                    	// Parsing runs before the dismiss, so the progress dialog stays up until
                    	// the new rows are in the adapter.
                    	parseGson(response);
                    	progressDialog.dismiss();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    	// Any Volley error, not only a lost connection, shows the no-connection
                    	// alert, whose OK button sends the task back and finishes.
                    	showInternetMessage() ;
                    	progressDialog.dismiss();
                    }
                }) {

        };
      //Add network request to request queue
        mRequestQueue.add(req);
	}
	
	
	/**
	 * Appends one response page to the adapter, rebuilds Quantity for all loaded rows, switches
	 * between the list and the empty-text view, sets the footer text and scrolls to the start of
	 * the new page.
	 */
	public void parseGson(SearchGson response) {
       
        // Quantity is rebuilt in full below from prdtIdArr, which already holds earlier pages, so
        // its indexes keep matching adapter positions.
        Quantity.clear();
		System.out.println("Reponse Search");
		
		for (SearchGson.SearchGsonProductList searchProduct:response.searchGsonProductListProductList) {
			for(SearchGson.SearchGsonProductList.SearchGsonProductSubList subSearchgsonProductSubList : searchProduct.searchGsonProductsubList){
				
				// pdtId must be a decimal integer string; otherwise parseInt throws before any
				// later row of this page is added.
				int prId =  Integer.parseInt(subSearchgsonProductSubList.pdtId);
				
				prdtIdArr.add(prId);
				 
				System.out.println("prdtIdArr"+prdtIdArr);
				Productlistdata listdata = new Productlistdata();
				
				listdata.asigndata("pdtId", subSearchgsonProductSubList.pdtId);
		        listdata.asigndata("versionId", subSearchgsonProductSubList.versionId);
		        listdata.asigndata("pdtName", subSearchgsonProductSubList.pdtName);
		        listdata.asigndata("isFeatured", subSearchgsonProductSubList.isFeatured);
		        listdata.asigndata("pdtFeaturedPrice", subSearchgsonProductSubList.pdtFeaturedPrice);
		        listdata.asigndata("pdtPrice", subSearchgsonProductSubList.pdtPrice);
		        listdata.asigndata("isStockout", subSearchgsonProductSubList.isStockout);
		        listdata.asigndata("isLimited", subSearchgsonProductSubList.isLimited);
		        listdata.asigndata("isFoodCoupon", subSearchgsonProductSubList.isFoodCoupon);
		        listdata.asigndata("stockAvailable", subSearchgsonProductSubList.stockAvailable);
		        listdata.asigndata("imagePath", subSearchgsonProductSubList.imagePath);
		        
		        System.out.println("listdata"+listdata);
		        searchadapter.addData(listdata);
			}
		}
		
		
		
		// Same re-read as onResume: each id gets its cart intQty, or 0 when it has no cart row.
		for (int i=0;i<prdtIdArr.size();i++) {
			   Cursor cursor = db.getCartRowData(prdtIdArr.get(i));
				if(cursor.getCount()!=0){
					int previousQuantity = 0;
					while(cursor.moveToNext()){
						previousQuantity = cursor.getInt(cursor.getColumnIndex("intQty"));
					}
					Quantity.add(previousQuantity);
				}else{
					Quantity.add(0);
				}
				cursor.close();
		}
		
		
		// Setting the adapter again resets the list to the top, which is why the selection is
		// restored at the end.
		if(searchadapter.getCount()!= 0){
			   System.out.println("11");
			   noTextView.setVisibility(View.GONE);
			  productListGrid.setVisibility(View.VISIBLE);
			  productListGrid.setAdapter(searchadapter);
		   }else{
			   System.out.println("11 else");
			   productListGrid.setVisibility(View.GONE);
			   noTextView.setVisibility(View.VISIBLE);
			   noTextView.setText(getResources().getString(R.string.list_is_empty));
		   }
		   if(searchadapter.getCount()==0){
		   	txtLoadMore.setVisibility(View.GONE);
		   }else{
		   	System.out.println("00else");
		   }
		   
		   productListGrid.setAdapter(searchadapter);
		
		// A page shorter than 25 means the results are exhausted, so the footer shows the
		// no-more-products text; for example 37 rows gives 37 % 25 = 12.
		if(searchadapter.getCount()%25!=0 && searchadapter.getCount()!=0){
			System.out.println("222");
			txtLoadMore.setVisibility(View.VISIBLE);
			txtLoadMore.setText(getResources().getString(R.string.no_more_products));
		}
		
		if(searchadapter.getCount()==0){
			System.out.println("222 else");
			txtLoadMore.setVisibility(View.GONE);
		}
		// The ListView count includes the footer, so 25 products give 26 here. On page 2, (2 - 1)
		// * 25 = 25 selects the first new row, the 26th product.
		if(productListGrid.getCount() > 25){
			System.out.println("25");
			productListGrid.setSelection((IntPage - 1) * 25);
			scrollDisableBoolean = false;
		}
       
    }

    /**
     * Adapter over Productlistdata rows. Rows show price, stock state and a cart button with the
     * row's quantity from the activity's Quantity list. Tapping the cart button adds one unit, and
     * a long press opens a dialog to add, remove or delete.
     */
    private class ProductListAdapter extends BaseAdapter {

        private ArrayList<Productlistdata> productlistitems = null;

        /**
         * Adds one unit of the product at the view's tag position: checks stock, updates Quantity
         * and the KadaApp cart total, then inserts or updates the cart row. Before writing, it
         * turns &quot; in the name into a double quote.
         */
        private OnClickListener addToCartListener = new OnClickListener() {

			@Override
			public void onClick (View v) {
				int pos = (Integer) v.getTag();
				int quantity_value = Integer.parseInt(Quantity.get(pos).toString());
				v.setBackgroundResource(R.drawable.cart_btn_quantity);
				quantity_value = (quantity_value + 1);
				
				// The new quantity may not exceed stockAvailable; otherwise the limited-stock
				// dialog is shown and nothing changes.
				if ( quantity_value <= searchadapter.getData(pos).stockAvailable) {
					
					Quantity.remove(pos);
					float sub_total_featured_price = 0 ;

					float featured_price = 0 ;
					
					Quantity.add(pos,quantity_value);

					float sub_total_price = Float.parseFloat(searchadapter.getData(pos).pdtPrice) * quantity_value;
					float cartMainTotal = 0;
					float subTotalPriceSingle = Float.parseFloat(searchadapter.getData(pos).pdtPrice) * 1;
					if (searchadapter.getData(pos).isFeatured.equalsIgnoreCase("Y")) {
						sub_total_featured_price = Float.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice) * quantity_value;
						featured_price = Float.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice);
						float subTotalFeaturedSingle = Float.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice) * 1;
						// The running cart total grows by one unit price: the featured price when
						// isFeatured is "Y", else the normal price. For example 35.00 featured
						// against 40.00 normal adds 35.
						cartMainTotal = appState.getCartTotal() + subTotalFeaturedSingle;
					} else {
						cartMainTotal = appState.getCartTotal() + subTotalPriceSingle;
					}
					appState.setCartTotal(cartMainTotal);
					if(quantity_value > 99){
						((Button) v).setText("99+");
					}else{
						((Button) v).setText(String.valueOf(quantity_value));
					}

					// Changes the stored name in place, so later rows drawn from this object show
					// the quote character too.
					searchadapter.getData(pos).producttName = searchadapter.getData(pos).producttName.replace("&quot;", "\"");
					Cursor cursor = dbInner.getCartRowData(searchadapter.getData(pos).pdtId);
					// No cart row yet means a new row with quantity 1 and totals for the new
					// quantity; otherwise intQty and both totals are overwritten, for example 2 ×
					// 40.00 = 80.0 as fltpriceTotal.
					if (cursor.getCount() == 0) {
						dbInner.insertCartTable(searchadapter.getData(pos).pdtId,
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
					} else {
						System.out.println("Inside The App");
						ContentValues cv = new ContentValues();
						cv.put("intQty", quantity_value);
						cv.put("fltFeaturedTotal", Round(sub_total_featured_price));
						cv.put("fltpriceTotal",Round(sub_total_price));
						// The where clause is built by joining the column name and the numeric
						// product id.
						dbInner.update_cart_table(cv,"intProductId="+searchadapter.getData(pos).pdtId);
					}
					
					cursor.close();
					
					int count = dbInner.getCartCount();
					appState.setCartTotalItems(count);
					footer.setCartData();
				}else{
					showDialog(STOCKWARNING);
				}
			}
		};

        /**
         * Caches the row's child views so recycled rows skip findViewById.
         */
        private class ViewHolder {
            ImageView imgRedAlert, productlistImage;
            TextView tvProductName, tvPriceStriken, tvPrice, tvPriceDecimal, tvAvailablity,tvRsSymbol,tvMoreInfo;
            Button btnCart;
        }

        private LayoutInflater mInflater;
        KadaDBHandler dbInner;
        private ImageLoader imageLoaderNew;

		/**
		 * Shares the activity's database handler, so the adapter's cart writes work only while the
		 * activity keeps it open.
		 */
		ProductListAdapter (Context ctx, KadaDBHandler db, KadaApp appStateInner) {
            dbInner = db;
            mInflater = LayoutInflater.from(ctx);
            productlistitems = new ArrayList<Productlistdata> ();
            
            imageLoaderNew = new ImageLoader(ctx.getApplicationContext());
        }

		public void addData (Productlistdata productlistdata) {
            productlistitems.add(productlistdata);
        }


		/**
		 * Position is an index into the loaded rows; the footer position is out of range.
		 */
		public Productlistdata getData (int pos) {
			return productlistitems.get(pos);
		}

		@Override
		public int getCount () {
			return productlistitems.size();
		}

		/**
		 * Returns the position itself rather than the row object; callers use getData for the row.
		 */
		@Override
		public Object getItem (int position) {
			return position;
		}

		@Override
		public long getItemId (int position) {
			return position;
		}

		/**
		 * Fills one product row: cart badge from Quantity, fonts, stock text and background, split
		 * price, image, and the click and long-press handlers for the cart button.
		 */
		@Override
		public View getView (int position, View convertView, ViewGroup parent) {
			View v = convertView;
			ViewHolder holder;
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
			
			// Tags carry the row position so the shared listeners can find the row after views are
			// recycled.
			holder.tvMoreInfo.setTag(position);
			holder.productlistImage.setTag(position);
			
			// Needs Quantity to have an entry for this position; parseGson and onResume rebuild it
			// before the list redraws. Quantities above 99 are shown as "99+".
			if (Quantity.get(position) != 0) {
				holder.btnCart.setBackgroundResource(R.drawable.cart_btn_quantity);
				if(Quantity.get(position) > 99){
					holder.btnCart.setText("99+");
				}else{
					holder.btnCart.setText(String.valueOf(Quantity.get(position)));
				}
			} else {
				holder.btnCart.setText("");
				holder.btnCart.setBackgroundResource(R.drawable.cart_btn_list);
			}
			//Setting Font Rs. Price and xhtml more info Underlin
			Typeface typeFacePrice = Typeface.createFromAsset(getAssets(), "fonts/SQR721DN.TTF");
			holder.tvPrice.setTypeface(typeFacePrice);
			holder.tvPriceDecimal.setTypeface(typeFacePrice);
			holder.tvRsSymbol.setTypeface(typeFacePrice);
			holder.tvRsSymbol.setBackgroundColor(0xffd8813b);
			
			// ORs in the strike-through flag, so calling it again on a recycled view keeps the
			// flag set.
			holder.tvPriceStriken.setPaintFlags(holder.tvPriceStriken.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			holder.tvMoreInfo.setText(Html.fromHtml("<u>More Info</u>"));
			
			holder.tvProductName.setText(getData(position).producttName);
			// A stock-out row hides the cart button and shows the red alert and no-stock
			// background, so it cannot be added to the cart.
			if (getData(position).isStockout.equalsIgnoreCase("Y")) {
				//Color Change
				Spannable wordtoSpan = new SpannableString("Availablity : No stock");  
				// "Availablity : " is 14 characters, so 14 to 22 covers the 8 characters of "No
				// stock" in red.
				wordtoSpan.setSpan(new ForegroundColorSpan(Color.RED), 14, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.tvAvailablity.setText(wordtoSpan);

				holder.imgRedAlert.setVisibility(View.VISIBLE);
				holder.btnCart.setVisibility(View.GONE);
				v.setBackgroundResource(R.drawable.rectangular_shape_nostock);
			} else {
				holder.imgRedAlert.setVisibility(View.GONE);
				holder.btnCart.setVisibility(View.VISIBLE);
				if (getData(position).isLimited.equalsIgnoreCase("Y")) {
					//Color Change
					Spannable wordtoSpan = new SpannableString("Availablity : Limited");  
					// 14 to 21 covers the 7 characters of "Limited" in orange.
					wordtoSpan.setSpan(new ForegroundColorSpan(0xFFE67C19), 14, 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					holder.tvAvailablity.setText(wordtoSpan);
					
				} else {
					holder.tvAvailablity.setText("Availablity : In stock");
				}
				v.setBackgroundResource(R.drawable.rectagular_shape);
			}

			// Featured rows show the featured price large, with the normal price struck through;
			// other rows show only the normal price.
			if (getData(position).isFeatured.equalsIgnoreCase("Y")) {
				// Splits the price at its first dot: "123.50" becomes "Rs. 123" and ".50". The
				// price string must contain a dot, or indexOf gives -1 and substring throws.
				holder.tvPrice.setText("Rs. "+getData(position).pdtFeaturedPrice.substring(0,
						getData(position).pdtFeaturedPrice.indexOf(".")));
				holder.tvPriceDecimal.setText(getData(position).pdtFeaturedPrice.substring(
						getData(position).pdtFeaturedPrice.indexOf("."),
						getData(position).pdtFeaturedPrice.length()));
				holder.tvPriceStriken.setText("Rs. "+getData(position).pdtPrice);
				holder.tvPriceStriken.setVisibility(View.VISIBLE);
			} else {
				holder.tvPrice.setText("Rs. "+getData(position).pdtPrice.substring(0,
						getData(position).pdtPrice.indexOf(".")));
				holder.tvPriceDecimal.setText(getData(position).pdtPrice.substring(
						getData(position).pdtPrice.indexOf("."),
						getData(position).pdtPrice.length()));
				holder.tvPriceStriken.setVisibility(View.GONE);
			}

			
			
			
			//Image Loader
            int loader = R.drawable.list_placeholder_65;

            // The placeholder drawable is shown while the image at imagePath is loading.
            imageLoaderNew.DisplayImage(getData(position).imagePath, loader, holder.productlistImage);
			
			
			
			// The tag must be the current position before the listener reads it, because recycled
			// buttons carry an older row's tag.
			holder.btnCart.setTag(position);
			holder.productlistImage.setTag(position);
			// A new listener is made on each bind. It adds one unit to the cart in the same way as
			// addToCartListener, and also plays the add-to-cart animation.
			holder.btnCart.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick (View v) {
					final int pos = (Integer) v.getTag();
					int quantity_value = Integer.parseInt(Quantity.get(pos).toString());
					v.setBackgroundResource(R.drawable.cart_btn_quantity);
					quantity_value = (quantity_value + 1);
					
					// Checks stock before any state changes, so a refused tap leaves Quantity, the
					// totals and the database untouched.
					if ( quantity_value <= searchadapter.getData(pos).stockAvailable) {
						
						//Add-to-cart animation
						
						BitmapDrawable imgDrawable = (BitmapDrawable)holder.productlistImage.getDrawable();
						// The animation view is built from the row image's drawable, cast to
						// BitmapDrawable, and placed on fballLayer.
						AnimatedView aV = new AnimatedView(getBaseContext(),null,imgDrawable);
						fballLayer.addView(aV);
						
						// Remove then add at the same index replaces the entry, keeping Quantity
						// aligned with the rows.
						Quantity.remove(pos);
						float sub_total_featured_price = 0 ;

						float featured_price = 0 ;
						
						Quantity.add(pos,quantity_value);

						// Line totals use the new quantity, while the cart total below changes by
						// exactly one unit.
						float sub_total_price = Float.parseFloat(searchadapter.getData(pos).pdtPrice) * quantity_value;
						float cartMainTotal = 0;
						float subTotalPriceSingle = Float.parseFloat(searchadapter.getData(pos).pdtPrice) * 1;
						if (searchadapter.getData(pos).isFeatured.equalsIgnoreCase("Y")) {
							sub_total_featured_price = Float.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice) * quantity_value;
							featured_price = Float.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice);
							float subTotalFeaturedSingle = Float.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice) * 1;
							cartMainTotal = appState.getCartTotal() + subTotalFeaturedSingle;
						} else {
							cartMainTotal = appState.getCartTotal() + subTotalPriceSingle;
						}
						appState.setCartTotal(cartMainTotal);
						if(quantity_value > 99){
							((Button) v).setText("99+");
						}else{
							((Button) v).setText(String.valueOf(quantity_value));
						}

						/* to check if the product is already added to cart list*/
						Cursor cursor = dbInner.getCartRowData(searchadapter.getData(pos).pdtId);
						// Inserts with quantity 1 when the product has no cart row, else
						// overwrites intQty and both totals.
						if (cursor.getCount() == 0) {
							dbInner.insertCartTable(searchadapter.getData(pos).pdtId,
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
						} else {
							ContentValues cv = new ContentValues();
							cv.put("intQty", quantity_value);
							cv.put("fltFeaturedTotal", Round(sub_total_featured_price));
							cv.put("fltpriceTotal",Round(sub_total_price));
							dbInner.update_cart_table(cv,"intProductId="+searchadapter.getData(pos).pdtId);
						}
						
						cursor.close();
						
						// Item count is read back from the table after the write so the footer
						// matches the stored cart.
						int count = dbInner.getCartCount();
						appState.setCartTotalItems(count);
						footer.setCartData();
					}else{
						showDialog(STOCKWARNING);
					}					

				}
			});

			// Long press opens the shared quantity dialog for this row; returning true stops a
			// normal click from also firing.
			holder.btnCart.setOnLongClickListener(new OnLongClickListener() {
				
				@Override
				public boolean onLongClick (View v) {
					final int pos = (Integer) v.getTag();
					int quantity_value = Integer.parseInt(Quantity.get(pos).toString());
					
					// The one dialog is reused for every row; each long press sets the layout
					// again and attaches new button listeners.
					dialog.setContentView(R.layout.dialog_long_press);
					dialog.setCanceledOnTouchOutside(true);
					dialog.show();
					
					final TextView quantityTextView = (TextView) dialog.findViewById(R.id.dialog_quantity);
					quantityTextView.setText(""+quantity_value);
					
					Button quantityIncrement = (Button) dialog.findViewById(R.id.dialog_btn_increment);
					Button quantityDecrement = (Button) dialog.findViewById(R.id.dialog_btn_decrement);
					
					quantityIncrement.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick (View v) {
							// Reads Quantity on each press rather than capturing it, so repeated
							// presses build on the last value.
							int quantity_value = Integer.parseInt(Quantity.get(pos).toString());
							
							quantity_value = (quantity_value + 1);
							
							// Same stock limit, cart-total change and insert-or-update as a single
							// tap, then the list is redrawn so the row badge matches the dialog.
							if ( quantity_value <= searchadapter.getData(pos).stockAvailable) {
								
								Quantity.remove(pos);
								float sub_total_featured_price = 0 ;

								float featured_price = 0 ;
								
								Quantity.add(pos, quantity_value);

								float sub_total_price = Float.parseFloat(searchadapter.getData(pos).pdtPrice) * quantity_value;
								float cartMainTotal = 0;
								float subTotalPriceSingle = Float.parseFloat(searchadapter.getData(pos).pdtPrice) * 1;
								if (searchadapter.getData(pos).isFeatured.equalsIgnoreCase("Y")) {
									sub_total_featured_price = Float.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice) * quantity_value;
									featured_price = Float.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice);
									float subTotalFeaturedSingle = Float.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice) * 1;
									cartMainTotal = appState.getCartTotal() + subTotalFeaturedSingle;
								} else {
									cartMainTotal = appState.getCartTotal() + subTotalPriceSingle;
								}
								
								appState.setCartTotal(cartMainTotal);
								if(quantity_value > 99){
									quantityTextView.setText("99+");
								}else{
									quantityTextView.setText(String.valueOf(quantity_value));
								}
								
							/* to check if the product is already added to cart list*/
								searchadapter.getData(pos).producttName = searchadapter.getData(pos).producttName.replaceAll("&quot;", "\"");
                               Cursor cursor = dbInner.getCartRowData(searchadapter.getData(pos).pdtId);
								if (cursor.getCount() == 0) {
									dbInner.insertCartTable(searchadapter.getData(pos).pdtId,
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
								} else {
									ContentValues cv = new ContentValues();
									cv.put("intQty", quantity_value);
									cv.put("fltFeaturedTotal", Round(sub_total_featured_price));
									cv.put("fltpriceTotal",Round(sub_total_price));
									dbInner.update_cart_table(cv, "intProductId="+searchadapter.getData(pos).pdtId);

								}
								
								cursor.close();
								
								int count = dbInner.getCartCount();

								appState.setCartTotalItems(count);
								footer.setCartData();
								
								// Redraws all rows so the row badge changes along with the
								// dialog's number.
								searchadapter.notifyDataSetChanged();
							}else{
								showDialog(STOCKWARNING);
							}
						}
					});
					
					quantityDecrement.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick (View v) {
							int quantity_value = Integer.parseInt(Quantity.get(pos).toString());
							
							// Three outcomes: still above 0 updates the row, exactly 0 asks to
							// remove, and -1 (pressed at 0) just closes the dialog.
							quantity_value = (quantity_value - 1);
							// The cart total drops by one unit price, featured or normal as for
							// adding, and the row's line totals are recomputed for the lower
							// quantity.
							if (quantity_value > 0) {
								
								Quantity.remove(pos);
								float sub_total_featured_price = 0 ;

								float featured_price = 0;
								
								Quantity.add(pos, quantity_value);

								float sub_total_price = Float.parseFloat(searchadapter.getData(pos).pdtPrice) * quantity_value;
								float cartMainTotal = 0;
								float subTotalPriceSingle = Float.parseFloat(searchadapter.getData(pos).pdtPrice) * 1;
								if (searchadapter.getData(pos).isFeatured.equalsIgnoreCase("Y")) {
									sub_total_featured_price = Float.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice) * quantity_value;
									featured_price = Float.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice);

									float subTotalFeaturedSingle = Float.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice) * 1;
									// For example 35.00 featured is subtracted, matching what one
									// increment added.
									cartMainTotal = appState.getCartTotal() - subTotalFeaturedSingle;
								} else {
									cartMainTotal = appState.getCartTotal() - subTotalPriceSingle;
								}
								appState.setCartTotal(cartMainTotal);
								
								if(quantity_value > 99){
									quantityTextView.setText("99+");
								}else{
									quantityTextView.setText(String.valueOf(quantity_value));
								}

								
								/* to check if the product is already added to cart list*/
								searchadapter.getData(pos).producttName = searchadapter.getData(pos).producttName.replaceAll("&quot;", "\"");
								Cursor cursor = dbInner.getCartRowData(searchadapter.getData(pos).pdtId);
								
								if (cursor.getCount() == 0) {
									dbInner.insertCartTable(searchadapter.getData(pos).pdtId, 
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
								} else {
									ContentValues cv = new ContentValues();
									cv.put("intQty", quantity_value);
									cv.put("fltFeaturedTotal", Round(sub_total_featured_price));
									cv.put("fltpriceTotal",Round(sub_total_price));
									dbInner.update_cart_table(cv, "intProductId="+searchadapter.getData(pos).pdtId);
									
								}
								
								cursor.close();
								
								int count = dbInner.getCartCount();
								appState.setCartTotalItems(count);
								footer.setCartData();
								
								searchadapter.notifyDataSetChanged();
							}else if(quantity_value == -1){
								dialog.dismiss();
							} else {
								// The isShowing check stops a second press from stacking another
								// confirm dialog on top.
								if(!removeDialog.isShowing()){
									removeDialog.setCanceledOnTouchOutside(true);
									removeDialog.setContentView(R.layout.cart_delete_dialog);
									removeDialog.show();
									
									Button btnOK = (Button)removeDialog.findViewById(R.id.cart_dialog_remove);
									Button btnCancel = (Button)removeDialog.findViewById(R.id.cart_dialog_cancel);
									btnOK.setOnClickListener(new OnClickListener() {
										
										@Override
										public void onClick (View v) {
											removeDialog.dismiss();
											dialog.dismiss();
											// Confirming removal closes both dialogs, sets the
											// quantity to 0, subtracts one unit price from the
											// total, deletes the cart row and refreshes the count
											// and footer.
											int quantity_value = Integer.parseInt(Quantity.get(pos).toString());
											quantity_value = 0;
											if (quantity_value <= searchadapter.getData(pos).stockAvailable) {
												
												Quantity.remove(pos);
												float sub_total_featured_price = 0 ;

												float featured_price = 0;
												
												Quantity.add(pos, quantity_value);

												float sub_total_price = Float.parseFloat(searchadapter.getData(pos).pdtPrice) * quantity_value;
												float cartMainTotal = 0;
												float subTotalPriceSingle = Float.parseFloat(searchadapter.getData(pos).pdtPrice) * 1;
												if (searchadapter.getData(pos).isFeatured.equalsIgnoreCase("Y")) {
													sub_total_featured_price = Float.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice) * quantity_value;
													featured_price = Float.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice);
													float subTotalFeaturedSingle = Float.parseFloat(searchadapter.getData(pos).pdtFeaturedPrice) * 1;
													cartMainTotal = appState.getCartTotal() - subTotalFeaturedSingle;
												} else {
													cartMainTotal = appState.getCartTotal() - subTotalPriceSingle;
												}
												appState.setCartTotal(cartMainTotal);
												
												if(quantity_value > 99){
													quantityTextView.setText("99+");
												}else{
													quantityTextView.setText(String.valueOf(quantity_value));
												}
												
												// The row is deleted rather than updated to quantity
												// 0.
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
										public void onClick (View v) {
											removeDialog.dismiss();
										}
									});
								}
							}
						}
					});
					
					return true;
				}
			});

			return v;
		}
	}

	/**
	 * Rounds half up to two decimals: 3.14159 × 100 = 314.159, rounds to 314, and 314 / 100 gives
	 * 3.14. Float precision limits the result.
	 */
	private static float Round(float Rval) {
		int Rpl = 2;
		float p = (float) Math.pow(10, Rpl);
		float tmp = Math.round(Rval * p);
		return tmp / p;
	}

	/**
	 * Returns false when there is no active network. Any exception, including the one thrown when
	 * getActiveNetworkInfo returns null, leaves the result false.
	 */
	private static boolean isNetworkAvailable(Context contex) {
		boolean networkAvailable = false;
		try {		
	        ConnectivityManager connectionManager = (ConnectivityManager)contex.getSystemService(Context.CONNECTIVITY_SERVICE);
	        NetworkInfo activeNetwork   = connectionManager.getActiveNetworkInfo();
	        networkAvailable = activeNetwork.isAvailable();
		} catch (Exception e) {
		}
		return networkAvailable;
	}

	/**
	 * Shows a list of sort orders in dialog1. Choosing position n restarts SearchActivity with
	 * _sortValueArray[n] as the sortofproduct extra, so the labels and values arrays must be in
	 * the same order.
	 */
	private void SortPopUpClass () {

		dialog1.setContentView(R.layout.sorting_popup);

		dialog1.setTitle(getResources().getString(R.string.sorting_order));

		dialog1.show();

		dialog1.setCanceledOnTouchOutside(true);

		ListView listView = (ListView) dialog1.findViewById(R.id.sorting_popup_list);
		listView.setAdapter(new SortingPopupAdapter(this));
		listView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick (AdapterView<?> parent, View view, int position, long id) {
				dialog1.dismiss();

				finish();

				Intent i = new Intent(SearchPopUpActivity.this, SearchActivity.class);
				i.putExtra("sortofproduct", _sortValueArray[position]);
				// CLEAR_TOP brings an existing SearchActivity to the top of the back stack instead
				// of stacking a new one.
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivityForResult(i,500);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});
	}

	/**
	 * Starts a fresh search: hides the footer text, resets paging to page 0, shows the keyword in
	 * the header, then either requests page 1 or shows the offline alert.
	 */
	private void reloadFunction() {
		
		txtLoadMore.setVisibility(View.GONE);
		// SearchActvityGson adds one before the request, so page 1 is requested.
		IntPage = 0;
		
		headcategoryTextView.setText("Item(s) you searched for : "+KadaApp.replaceQutes(appState.getSearchKeyword()));
		
		if(isNetworkAvailable(getApplicationContext())){
			SearchActvityGson();
		}else{
			AlertDialog alert = new AlertDialog.Builder(SearchPopUpActivity.this).create();
			alert.setTitle(getResources().getString(R.string.no_connection));
			alert.setIcon(R.drawable.ic_launcher);
			alert.setCancelable(false);
			alert.setMessage(getResources().getString(R.string.connection_tryagain));
			alert.setButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// With no network at start, OK sends the task to the background and closes
					// this screen.
					moveTaskToBack(true);
					finish();
				}
			});
			alert.show();
		}
	}
	
		
	/**
	 * Non-cancelable alert used by the request error listener; its OK button sends the task back
	 * and finishes, just like the offline alert in reloadFunction.
	 */
	public void showInternetMessage(){
		AlertDialog alert = new AlertDialog.Builder(SearchPopUpActivity.this).create();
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
	
	@Override
    public void onDestroy() {
        super.onDestroy();
        // A progress dialog still open when the activity goes would otherwise outlive its window.
        if(progressDialog!=null && progressDialog.isShowing()){
        	progressDialog.cancel();
        }
        // Stops the Volley queue's dispatchers, so no further requests from this queue are
        // processed.
        mRequestQueue.stop();
    }

	@Override
	public void onStart() {
	 super.onStart();
	 // Paired with activityStop in onStop, so EasyTracker analytics see when this screen is
	 // visible.
	 EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
	 super.onStop();
	 EasyTracker.getInstance(this).activityStop(this);
	}

	/**
	 * One product row. Fields are filled by name through asigndata from string values in the
	 * response; the price and flag fields stay strings and are parsed where they are used.
	 */
	private class Productlistdata {
		int pdtId = 0;
	    int versionId = 0;
	    String producttName = null;
	    String isFeatured = null;
	    String pdtFeaturedPrice = null;
	    String pdtPrice = null;
	    String isStockout = null;
	    String isLimited = null;
	    String isFoodCoupon = null;
	    int stockAvailable = 0;
	    String imagePath = null;
	    
	    public Productlistdata (int pdtId, int versionId, String producttName, String isFeatured,
	        String pdtFeaturedPrice, String pdtPrice, String isStockout, String isLimited,
	        String isFoodCoupon, int stockAvailable, String imagePath) {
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

	    public Productlistdata () {
	        // Defaults to empty strings so string fields are not null before asigndata sets them.
	        this(0, 0, "", "", "", "", "", "", "", 0, "");
	    }

	    /**
	     * Runs the value through KadaApp.replaceQutes, then stores it in the field whose name
	     * matches entity, ignoring case. An unknown name changes nothing.
	     */
	    private void asigndata (String entity, String value) {
	        String s = KadaApp.replaceQutes(value);

	        if (entity.equalsIgnoreCase("pdtId")) {
	            // pdtId, versionId and stockAvailable need integer strings; anything else throws
	            // NumberFormatException to the caller.
	            pdtId = Integer.parseInt(s);
	        }
	        if (entity.equalsIgnoreCase("versionId")) {
	            versionId = Integer.parseInt(s);
	        }
	        if (entity.equalsIgnoreCase("pdtName")) {
	            producttName = s;
	        }
	        if (entity.equalsIgnoreCase("isFeatured")) {
	            isFeatured = s;
	        }
	        if (entity.equalsIgnoreCase("pdtFeaturedPrice")) {
	            pdtFeaturedPrice = s;

	        }
	        if (entity.equalsIgnoreCase("pdtPrice")) {
	            pdtPrice = s;
	        }
	        if (entity.equalsIgnoreCase("isStockout")) {
	            isStockout = s;
	        }
	        if (entity.equalsIgnoreCase("isLimited")) {
	            isLimited = s;
	        }
	        if (entity.equalsIgnoreCase("isFoodCoupon")) {
	            isFoodCoupon = s;
	        }
	        if (entity.equalsIgnoreCase("stockAvailable")) {
	            stockAvailable = Integer.parseInt(s);
	        }
	        if (entity.equalsIgnoreCase("imagePath")) {
	            imagePath = s;
	        }

	    }
	
	}

	/**
	 * Every dispatched touch event, whether down, move or up, flips fballLayer between visible and
	 * gone and stores the touch point in ProductFeatureActivity.animX and animY before normal
	 * dispatch.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
	
		// With a down and an up event per tap, the layer flips twice and ends in its earlier
		// state.
		if(fballLayer.getVisibility() == View.VISIBLE){
			System.out.println("VISIBLE");
			fballLayer.setVisibility(View.GONE);
		}else{
			System.out.println("GoNE");
			fballLayer.setVisibility(View.VISIBLE);
		}
		System.out.println("On Touch hander");					
		ProductFeatureActivity.animX = 0;
		ProductFeatureActivity.animY = 0;				
		// Coordinates are relative to this pop-up window, not the whole screen.
		ProductFeatureActivity.animX = (int) event.getX();
		ProductFeatureActivity.animY = (int) event.getY();
		System.out.println("X axis"+ProductFeatureActivity.animX);
		System.out.println("Y axis"+ProductFeatureActivity.animY);
	
		return super.dispatchTouchEvent(event);
	}

	/**
	 * Turns the full-window activity into a pop-up: after attachment the decor view's layout is
	 * changed to wrap its content and sit at the top left.
	 */
	public void onAttachedToWindow() {
	    super.onAttachedToWindow();
	    View view = this.getWindow().getDecorView();
	    WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) view.getLayoutParams();
	    // x = 1 and y = 30 are pixel offsets from the top-left corner, set by TOP | LEFT gravity.
	    layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
	    layoutParams.x = 1;
	    layoutParams.y = 30;
	    layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
	    layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
	    this.getWindowManager().updateViewLayout(view, layoutParams);
	}
}
