package com.fenmevex.kada;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Checkout screen. It builds the area, date, time, address and payment-message dialogs, reloads
 * cart quantities and coupon state on resume, and saves the entered delivery details on pause.
 */
public class CheckOutDetails extends Activity {
    private KadaApp appState;
    private KadaDBHandler db;
    private ArrayList<Integer> Quantity =new ArrayList<Integer>();
    private ProductListAdapter searchadapter;
    private ArrayList<Integer> prdtIdArr=new ArrayList<Integer>();
    private LinearLayout layLand,layAlt;
    /**
     * Both fields start as the text "null", the same text org.json gives for a JSON null, so they
     * match what the "null" checks below treat as empty.
     */
    private String jcustomerPhoneNo ="" + JSONObject.NULL,jEmail ="" + JSONObject.NULL ;
    private String selectedpaymentOptionText;
    private JSONArray jAddressArray  = null;
    private TextView tbMob,tvPickupDateSelector,tvPickupTimeSelector,menuAddressOrderdtls,tvCouponcode,tbAddressOrderdtls,tbLandlineNum,tbAlternateNum,tbEmail,tvYourNameOrderdtls;
    private String strPickupDate;
    private Dialog dialog;
    private ArrayList<Integer> areaId;
    private ArrayList<String> areaName;
    private ArrayList<JSONArray> timeJsonArray;
    private JSONArray curentTimeJson;
    ArrayList<String>  alternateNumArray;
    private ArrayList<String>dateArray;
    private int areaIdSelected;
    private int intPickupTimeIdSelected,intPickupTimeJsonId;
    Button btn_coupon_discount;
    EditText  edt_coupon_discount;
    private Dialog removeDialog;
    TextView tvCouponCodeDisplay;
    private Header header;
    private Footer    footer ;


    /**
     * Ids: 0 area, 1 date, 2 time, 3 address, 6 payment message. Any other id gives null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog addressDailogOrderDetails=null;
        switch(id) {
        case 0:  //Area
            addressDailogOrderDetails = new Dialog(CheckOutDetails.this);
            addressDailogOrderDetails.requestWindowFeature(Window.FEATURE_NO_TITLE);
            LayoutInflater inflater2 = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

 
            View layout2 = inflater2.inflate(R.layout.dialog_list_area,(ViewGroup) findViewById(R.id.layout_root_area));

            addressDailogOrderDetails.setContentView(layout2);

           
            ListView   listview= (ListView) layout2.findViewById(R.id.listview_area);
            listview.setSelector(new PaintDrawable(Color.argb(50, 0, 0, 265)));
            ArrayAdapter<String> areaAdapter = new ArrayAdapter<String>(CheckOutDetails.this, R.layout.list_single_item, areaName);
            listview.setAdapter(areaAdapter);



            listview.setOnItemClickListener(new OnItemClickListener() {
                public void onItemClick(AdapterView<?> arg0, View arg1,
                        int item, long arg3) {
                    // The placeholder row has no matching entry in areaId, so choosing it changes
                    // nothing.
                    if (!areaName.get(item).toString().equalsIgnoreCase("No Areas to Display")) {
                        areaIdSelected=areaId.get(item);
                        System.out.println("areaIdSelected"+areaIdSelected);
                    }
                    // removeDialog, not dismiss, so the next showDialog(0) calls onCreateDialog
                    // again and the list is rebuilt from the current areaName.
                    removeDialog(0);
                }
            });
            break;

        case 1: //Date 
            // An empty list would show a blank dialog. The placeholder row is skipped by the click
            // handler below.
            if (dateArray.size() == 0) {
                dateArray.add("No date to Display");
            }

            Dialog dateDailogOrderDetails = new Dialog(CheckOutDetails.this);
            dateDailogOrderDetails.setTitle("Select Date");
            LayoutInflater inflater3 = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View layout3 = inflater3.inflate(R.layout.dialog_list_area,(ViewGroup) findViewById(R.id.layout_root_area));

            dateDailogOrderDetails.setContentView(layout3);
            ListView listview2 = (ListView) layout3.findViewById(R.id.listview_area);
            listview2.setSelector(new PaintDrawable(Color.argb(50, 0, 0, 265)));

            listview2.setAdapter(new ArrayAdapter<String>(CheckOutDetails.this,R.layout.list_single_item,dateArray));

            listview2.setOnItemClickListener(new OnItemClickListener() {
                public void onItemClick(AdapterView<?> arg0, View arg1,
                        int item, long arg3) {
                    // Choosing the placeholder only closes the dialog. No date or time list is
                    // set.
                    if (!dateArray.get(item).toString().equalsIgnoreCase("No date to Display")) {
                        tvPickupDateSelector.setText(dateArray.get(item).toString());
                        strPickupDate=dateArray.get(item).toString();
                        // The time slots belong to the chosen date, so any earlier time text is
                        // reset.
                        tvPickupTimeSelector.setText("Select Time");
                        // timeJsonArray must stay index-aligned with dateArray. Slot i of this
                        // list holds the times for date i.
                        curentTimeJson=timeJsonArray.get(item);
                    }
                    removeDialog(1);

                }
            });

            addressDailogOrderDetails=dateDailogOrderDetails;
            break;

        case 2://Time 
            final Dialog timeDailogOrderDetails = new Dialog(CheckOutDetails.this);
            timeDailogOrderDetails.setTitle("Select Time");

            final ArrayList<String>timeArray=new ArrayList<String>();
            final ArrayList<Integer>timeStartArray=new ArrayList<Integer>();
            final ArrayList<Integer>timeEndArray=new ArrayList<Integer>();
            final ArrayList<Integer>intAvailedMinutesArray=new ArrayList<Integer>();
            final ArrayList<Integer>intPickupTimeId=new ArrayList<Integer>();
            final ArrayList<String>timeSelectionArray=new ArrayList<String>();

            try {
                // curentTimeJson is null until a date has been picked. The loop then throws, the
                // outer catch swallows it, and the dialog shows an empty list.
                for (int w = 0; w < curentTimeJson.length(); w++) {

                    JSONObject obj = new JSONObject(curentTimeJson.getString(w));
                    timeArray.add(obj.getString("time"));
                    timeStartArray.add(obj.getInt("timeStart"));
                    timeEndArray.add(obj.getInt("timeEnd"));
                    intAvailedMinutesArray.add(obj.getInt("intAvailedMinutes"));
                    intPickupTimeId.add(obj.getInt("intPickupTimeId"));



                    SimpleDateFormat format=new SimpleDateFormat("HH:mm");

                    SimpleDateFormat sdf=new SimpleDateFormat("HH:mm");
                    format.setTimeZone(TimeZone.getTimeZone("IST"));
                    //latest time a slot can still be chosen: start time minus the availed minutes
                    try {


                        // timeStart is a whole hour and intAvailedMinutes a minute count. For
                        // example, 10 and 30 become "10:00" and "00:30".
                        final String timeStart=obj.getInt("timeStart")+":00";
                        final String intAvailedMinutes="00:"+obj.getInt("intAvailedMinutes");

                        Date date1 = format.parse(timeStart);
                        Date date2 = format.parse(intAvailedMinutes);
                        long timeDiff = date1.getTime()-date2.getTime();
                        Date diffDate = new Date(timeDiff);
                        String timeDiffString = format.format(diffDate);


                        //current time of day
                        Calendar cal1 = Calendar.getInstance();
                        Date pickerCurentTime = null,CurentTime=null;
                        SimpleDateFormat parser=new SimpleDateFormat("HH:mm");
                        try {
                            pickerCurentTime = parser.parse(timeDiffString);
                            // The current time is built as "H:m", for example "9:5". It is parsed
                            // with the same pattern as the cutoff, so both fall on the same day
                            // and can be compared directly.
                            CurentTime = parser.parse(cal1.get(Calendar.HOUR_OF_DAY) + ":" + cal1.get(Calendar.MINUTE));
                        } catch (ParseException e) {
                        }





                        //current date
                        SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd"); 
                        String currentDateStr=curFormater.format(new Date());
                        Date dateObjPickkup =null,dateCurent=null;
                        try {
                            // strPickupDate must be yyyy-MM-dd. If parsing fails, c1.setTime(null)
                            // throws and the inner catch skips the Y/N entry for this slot.
                            dateObjPickkup = new SimpleDateFormat("yyyy-MM-dd").parse(strPickupDate);
                        } catch (ParseException e) {
                        }
                        try {
                            dateCurent=curFormater.parse(currentDateStr);
                        } catch (ParseException e) {
                        }


                        Calendar c1 = Calendar.getInstance();
                        Calendar c2 = Calendar.getInstance();
                        c1.setTime(dateObjPickkup);
                        c2.setTime(dateCurent);
                        // if the pickup date is today, slots already past are not selectable
                        if (c1.equals(c2)) {
                            // Strictly after: a slot whose cutoff equals the current minute is
                            // still "Y".
                            if (CurentTime.after(pickerCurentTime)){
                                timeSelectionArray.add("N");
                            }else{
                                timeSelectionArray.add("Y");
                            }

                        }else{
                            timeSelectionArray.add("Y");
                        }
                    } catch (Exception e) {
                    }


                }
            } catch (Exception e1) {
            }


            LayoutInflater inflater4 = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View layout4 = inflater4.inflate(R.layout.dialog_list_pickuptime,(ViewGroup) findViewById(R.id.layout_root_area));

            timeDailogOrderDetails.setContentView(layout4);
            ListView listview3 = (ListView) layout4.findViewById(R.id.listview_time);


            listview3.setSelector(new PaintDrawable(Color.argb(50, 0, 0, 265)));

            // timeSelectionArray holds one "Y"/"N" flag per entry of timeArray, at the same index.
            listview3.setAdapter(new TimeListAdapter(CheckOutDetails.this, R.id.listview_time, timeArray, timeSelectionArray));

            listview3.setOnItemClickListener(new OnItemClickListener() {
                public void onItemClick(AdapterView<?> arg0, View arg1,
                        int item, long arg3) {

                    tvPickupTimeSelector.setText(timeArray.get(item).toString());
                    intPickupTimeIdSelected=intPickupTimeId.get(item);
                    // Both fields take the same id from the chosen slot.
                    intPickupTimeJsonId=intPickupTimeId.get(item);

                    removeDialog(2);



                }
            });

            // Cancelling also removes the dialog, so the next open rebuilds the slots from the
            // date chosen at that point.
            timeDailogOrderDetails.setOnCancelListener(new OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    removeDialog(2);

                }
            });





            addressDailogOrderDetails =timeDailogOrderDetails;
            break;
        case 3: //Selecting Address
            addressDailogOrderDetails = new Dialog(CheckOutDetails.this);
            addressDailogOrderDetails.setTitle("Select Address");

            final ArrayList<String>addressArray=new ArrayList<String>();
            final ArrayList<String>landmarkArray=new ArrayList<String>();
            alternateNumArray=new ArrayList<String>();
            final ArrayList<String>landlineNumArray=new ArrayList<String>();
            final ArrayList<String>nameArray=new ArrayList<String>();
            final ArrayList<Integer>areaIdArray=new ArrayList<Integer>();


            try {
                // The loop stops at the first entry that lacks one of the string keys. Entries
                // already read stay in the lists.
                for (int w = 0; w < jAddressArray.length(); w++) {

                    JSONObject obj = new JSONObject(jAddressArray.getString(w));
                    String strAddress1=obj.getString("strAddress1");
                    addressArray.add(strAddress1);


                    //name
                    String strName=obj.getString("strCustomerName");
                    nameArray.add(strName);

                    String strLandMark=obj.getString("strLandmark");
                    landmarkArray.add(strLandMark);
                    String strAlternateNum=obj.getString("strAlternatePhoneNumber");
                    alternateNumArray.add(strAlternateNum);
                    String strLandlineNum=obj.getString("strLandphone");
                    landlineNumArray.add(strLandlineNum);

                    int areaInt = 0;
                    // A missing or non-numeric intAreaId becomes 0, so every address still gets an
                    // areaIdArray entry.
                    try {
                        areaInt=obj.getInt("intAreaId");
                    } catch (Exception e) {
                    }
                    System.out.println("areaInt"+areaInt);

                    areaIdArray.add(areaInt);
                    System.out.println("areaIdArray"+areaIdArray);
                }
            } catch (Exception e1) {
            }

            LayoutInflater inflater5 = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View layout5 = inflater5.inflate(R.layout.dialog_list_area,(ViewGroup) findViewById(R.id.layout_root_area));

            addressDailogOrderDetails.setContentView(layout5);
            ListView listview4 = (ListView) layout5.findViewById(R.id.listview_area);
            listview4.setSelector(new PaintDrawable(Color.argb(50, 0, 0, 265)));

            listview4.setAdapter(new ArrayAdapter<String>(CheckOutDetails.this,R.layout.list_single_item,addressArray));

            listview4.setOnItemClickListener(new OnItemClickListener() {
                public void onItemClick(AdapterView<?> arg0, View arg1,
                        int item, long arg3) {

                    //area selected
                    int selectArea=areaIdArray.get(item);
                    System.out.println("selected Area"+selectArea);
                    // The address's area id is looked up in areaId and its position is stored. If
                    // there is no match, areaIdSelected keeps its earlier value.
                    for(int i=0;i<areaId.size();i++){
                        System.out.println("Area ALl=="+areaName.get(i));
                        if(selectArea== areaId.get(i)){
                            selectArea=i;
                            areaIdSelected=selectArea;
                            System.out.println("Area 2=="+areaName.get(selectArea));
                            break;
                        }

                    }


                    tvYourNameOrderdtls.setText(nameArray.get(item));

                    tbAddressOrderdtls.setText(addressArray.get(item).toString());



                    tbMob.setText(jcustomerPhoneNo);
                    tbEmail.setText(jEmail);

                    String lPhone = landlineNumArray.get(item);
                    String altPhone= alternateNumArray.get(item);

                    // org.json returns the text "null" for a JSON null, so that text counts as no
                    // number, the same as null or empty.
                    if(lPhone !=null && !lPhone.isEmpty() && !lPhone.equals("null")){
                        tbLandlineNum.setText(landlineNumArray.get(item));
                        layLand.setVisibility(View.VISIBLE);
                    }else{
                        layLand.setVisibility(View.GONE);
                    }

                    //Alternate phone layout shown only when a number is present
                    if(altPhone !=null && !altPhone.isEmpty() && !altPhone.equals("null")){
                        tbAlternateNum.setText(alternateNumArray.get(item));
                        layAlt.setVisibility(View.VISIBLE);
                    }else{
                        layAlt.setVisibility(View.GONE);
                    }

                    menuAddressOrderdtls.setText(addressArray.get(item).toString());
                    System.out.println("item"+item);

                    removeDialog(3);

                }
            });
            break;

        case 6:
            AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
            // The message is read when the dialog is built.
            builder2.setMessage(selectedpaymentOptionText)
            .setCancelable(false)
            .setTitle("")
            .setNeutralButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }

            });

            AlertDialog alert2 = builder2.create();
            addressDailogOrderDetails = alert2;
            break;

        default:
            addressDailogOrderDetails = null;
            break;
        }

        return addressDailogOrderDetails;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // This open is paired with the db.close at the end of onPause.
        db.open();
        // Rebuilt on every resume, so the cart may have changed elsewhere. Entry i is the quantity
        // of prdtIdArr.get(i), or 0 if the product has no cart row. If an exception stops the
        // loop, the list is left shorter.
        Quantity =new ArrayList<Integer>();
        try {
            for (int i = 0; i < prdtIdArr.size(); i++) {

                Cursor xyz = db.getCartRowData(prdtIdArr.get(i));
                if(xyz.getCount()!=0){
                    int previousQuantity=0;
                    // If several rows match, the last row's intQty is kept.
                    while(xyz.moveToNext()){
                        previousQuantity   = xyz.getInt(xyz.getColumnIndex("intQty"));
                    }
                    System.out.println("previousQuantity"+previousQuantity);
                    Quantity.add(previousQuantity);
                }else{
                    Quantity.add(0);
                }
                xyz.close();
            }
        } catch (Exception e) {
        }


        String strCouponCode = null,strDiscountId = null;
        float fltdiscountvalue = 0,fdiscountTypeId = 0.0f ;
        String  sfltdiscountvalue;
        DecimalFormat decimalFormat;

        try {
            float minorderamount = 0;
            Cursor couponList= db.getCouponDetails();
            if(couponList.getCount() !=0){
                // Only the last coupon row is used.
                while(couponList.moveToNext()){
                    strCouponCode  = couponList.getString(couponList.getColumnIndex("couponCode"));
                    strDiscountId  = couponList.getString(couponList.getColumnIndex("intDiscountTypeId"));
                    fltdiscountvalue = couponList.getFloat(couponList.getColumnIndex("fltdiscountvalue"));
                    minorderamount = couponList.getFloat(couponList.getColumnIndex("minorderamount"));
                }

                // Type 1 is a percentage discount and type 2 a fixed rupee amount. Any other type
                // leaves the coupon views unchanged.
                fdiscountTypeId=Float.parseFloat(strDiscountId);
                System.out.println("Cupon Discout"+fltdiscountvalue);
                if(fdiscountTypeId==1){

                    // "#" rounds to a whole number, so 7.6 shows as "8".
                    decimalFormat=new DecimalFormat("#");
                    sfltdiscountvalue = decimalFormat.format(fltdiscountvalue);
                    System.out.println("Cupon Discout fltdiscountvalue"+fltdiscountvalue);
                    // Totals are compared by absolute value. The discount text shows only when a
                    // coupon amount is set and the minimum is met.
                    if(appState.getCouponAmount()!=0 && Math.abs(minorderamount) <= Math.abs(appState.getCartTotal()) ){
                        tvCouponcode.setText(sfltdiscountvalue+" % "+"Deducted");
                        tvCouponcode.setTextColor(getResources().getColor(R.color.text_color));

                    }else if (Math.abs(minorderamount) > Math.abs(appState.getCartTotal())){

                        // The edit field is hidden and locked, the applied code is shown
                        // read-only, and the button switches to Remove.
                        btn_coupon_discount.setText("Remove");
                        edt_coupon_discount.setFocusable(false);
                        edt_coupon_discount.setClickable(false);
                        edt_coupon_discount.setEnabled(false);
                        edt_coupon_discount.setVisibility(View.GONE);
                        tvCouponCodeDisplay.setVisibility(View.VISIBLE);
                        tvCouponCodeDisplay.setText(strCouponCode);

                        tvCouponcode.setText("Minimum amount not reached");
                        tvCouponcode.setTextColor(this.getResources().getColor(R.color.text_color));

                    }else{
                        edt_coupon_discount.setText("");
                        tvCouponcode.setText("Apply coupon code to get discount");
                        tvCouponcode.setTextColor(getResources().getColor(R.color.text_color));
                    }

                } else if(fdiscountTypeId == 2){

                    decimalFormat=new DecimalFormat("#");
                    sfltdiscountvalue = decimalFormat.format(fltdiscountvalue);
                    if(appState.getCouponAmount()!=0 && Math.abs(minorderamount) <= Math.abs(appState.getCartTotal()) ){
                        tvCouponcode.setText("Rs. "+sfltdiscountvalue+" Deducted");
                        tvCouponcode.setTextColor(getResources().getColor(R.color.text_color));
                    }else if(appState.getCouponAmount()!=0 && Math.abs(minorderamount) >= Math.abs(appState.getCartTotal()) ){
                        btn_coupon_discount.setText("Remove");
                        edt_coupon_discount.setFocusable(false);
                        edt_coupon_discount.setClickable(false);
                        edt_coupon_discount.setEnabled(false);
                        edt_coupon_discount.setVisibility(View.GONE);
                        tvCouponCodeDisplay.setVisibility(View.VISIBLE);
                        tvCouponCodeDisplay.setText(strCouponCode);
                        tvCouponcode.setText("Minimum amount not reached");
                        tvCouponcode.setTextColor(getResources().getColor(R.color.text_coupon));
                    }else{
                        edt_coupon_discount.setText("");
                        tvCouponcode.setText("Apply coupon code to get discount");
                        tvCouponcode.setTextColor(getResources().getColor(R.color.text_color));
                    }
                }
            }
            couponList.close();

        } catch (Exception e) {
        }

        // These refreshes run even when the coupon block threw.
        footer.setCartData();
        searchadapter.notifyDataSetChanged();
        header.searchKeyword();
        header.tbSearch.setText("");

     

    }

    @Override
    protected void onPause() {

        super.onPause();
        if(appState.getCheckBackReset() != "checkBackReset"){

            // Details are saved only while no order id exists, and the pending confirmation is
            // cleared at the same time.
            if(appState.getOrderID() == null){
                appState.setPendingConform(null);

                // Nothing is saved unless both name and address are filled in.
                if(tvYourNameOrderdtls.getText().length()!= 0 && tbAddressOrderdtls.getText().length()!= 0){
                    if(KadaApp.backPressChangepage != "active"){
                        // save the values present in the layout
                        db.open();
                        // Earlier saved values are cleared first, so the table holds only what
                        // InsertOnPause writes now.
                        db.delete_table("table_user_submit");
                        InsertOnPause();
                    }
                }
            }

        }
        // Runs on every pause, balancing the db.open in onResume.
        db.close();

    }

}
