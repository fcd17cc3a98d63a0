package com.fenmevex.kada;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TextView;
import com.alsanix.serialization.ScrapOffer;
import java.util.ArrayList;

public class CheckOutDetails extends Activity {

  private View orderDetailsView;

  private TextView tvPickupDateSelector, tvPickupTimeSelector,
      menuAddressOrderdtls, tbAddressOrderdtls, tbMob,
      tbEmail, tbAlternateNum, tbLandlineNum;

  private EditText tbSpecialInstructions;

  private RadioGroup radioGroup;

  private RadioButton radiobtn1, radiobtn2, radiobtn3;

  private ImageView btnEdit, imgdateArrow, imgSpecialInstruction;
  private FrameLayout fbSelectDate, fblSpecial;
  private LinearLayout lySpecial, fbDelivery,
      lyDeliverDeatails;

  private TextView tvHeaderText;
  TextView tvCouponCodeDisplay;

  private Button btnSubmitOrderDetails;

  private View btnSubmitOrder;

  private CheckBox cboxCarryBags;

  private Footer footer;

  private KadaDBHandler db;

  public static int EDIT_ADDRESS = 2222;

  FrameLayout fbl_coupon_discount;
  private FrameLayout flyDeliverDetails;

  private TextView tvCouponcode;
  TextView txt_headertext;
  private TextView tvAlternatePickupDateSelector;
  private TextView tvYourNameOrderdtls;

  EditText edt_coupon_discount;
  Button btn_coupon_discount;

  private ImageView nameImageViewArrow;

  private AlertDialog alert = null;

  private LinearLayout checkoutLayoutContainer;

  private TableLayout tblSelctDate;

  String areaCode;

  private Dialog dialog, pendingDialog;

  private Dialog addressDialogOrderDetails = null;

  private ArrayList<String> userAddresses;

  private ArrayList<ScrapOffer> addressItemsArray;

  private int intPaymentMethodIdSelected;

  private ArrayList<String> paymentOptionText = new ArrayList<String>();

  private ArrayList<Integer> paymentOptionId = new ArrayList<Integer>();

  private String selectedpaymentOptionText;

  private KadaApp appState;

  private ArrayList<Integer> areaId;

  private LinearLayout layLand;

  private LinearLayout layAlt;

  String strCustomerId;

  private ArrayList<ScrapOffer> defaultAddressItemsArray;

  private String customerDefaultAddressId;

  String landMark;

  String customerAddress;

  String couponId = null;
  LinearLayout ly_coupon_discount;
  ImageView img_coupon_discount;

  /**
   * Inflates the order-details layout and binds every widget from that view. It then sets the
   * coupon controls from the app state and wires all click handlers. appState and btnSubmitOrder
   * must be assigned before this runs. db, footer, userAddresses, addressItemsArray and
   * defaultAddressItemsArray must exist before the handlers fire.
   */
  private void intializeViews() {

    checkoutLayoutContainer = (LinearLayout) findViewById(R.id.checkout_layout_container);
    // The view is inflated without a parent and is not in the window yet. That is why every lookup
    // below goes through orderDetailsView rather than findViewById.
    orderDetailsView = getLayoutInflater().inflate(
        R.layout.checkout_order_details_new, null);

    fbl_coupon_discount = (FrameLayout) orderDetailsView
        .findViewById(R.id.fbl_coupon_discount);
    btn_coupon_discount = (Button) orderDetailsView
        .findViewById(R.id.btn_coupon_discount);
    edt_coupon_discount = (EditText) orderDetailsView
        .findViewById(R.id.edt_coupon_discount);

    ly_coupon_discount = (LinearLayout) orderDetailsView
        .findViewById(R.id.ly_coupon_discount);
    img_coupon_discount = (ImageView) orderDetailsView
        .findViewById(R.id.img_coupon_discount);
    tvHeaderText = (TextView) orderDetailsView
        .findViewById(R.id.txt_headertext);

    fbSelectDate = (FrameLayout) orderDetailsView
        .findViewById(R.id.fb_Select_date);
    tvPickupDateSelector = (TextView) orderDetailsView
        .findViewById(R.id.pickup_date);
    fblSpecial = (FrameLayout) orderDetailsView.findViewById(R.id.fbl_special);
    lyDeliverDeatails = (LinearLayout) orderDetailsView
        .findViewById(R.id.ly_deliver_details);
    tvPickupTimeSelector = (TextView) orderDetailsView
        .findViewById(R.id.pickup_time);
    tvCouponcode = (TextView) orderDetailsView
        .findViewById(R.id.txt_couponcode);
    tvCouponCodeDisplay = (TextView) orderDetailsView
        .findViewById(R.id.txt_couponCode_display);

    nameImageViewArrow = (ImageView) orderDetailsView
        .findViewById(R.id.image_name_select_arrow);

    tvAlternatePickupDateSelector = (TextView) orderDetailsView
        .findViewById(R.id.alternate_pickup_date);
    tvHeaderText = (TextView) orderDetailsView
        .findViewById(R.id.txt_headertext);
    fbDelivery = (LinearLayout) orderDetailsView
        .findViewById(R.id.fb_delievery);
    tvYourNameOrderdtls = (TextView) orderDetailsView
        .findViewById(R.id.tb_your_name_chkt_details);
    menuAddressOrderdtls = (TextView) orderDetailsView
        .findViewById(R.id.spinnerAddress);
    tbAddressOrderdtls = (TextView) orderDetailsView
        .findViewById(R.id.tb_address_chkt_details);
    tbMob = (TextView) orderDetailsView.findViewById(R.id.txtMob);
    tbEmail = (TextView) orderDetailsView.findViewById(R.id.txtEmail);
    tbAlternateNum = (TextView) orderDetailsView.findViewById(R.id.txtAltNum);
    tbLandlineNum = (TextView) orderDetailsView.findViewById(R.id.txtLand);
    layLand = (LinearLayout) orderDetailsView.findViewById(R.id.layLand);
    layAlt = (LinearLayout) orderDetailsView.findViewById(R.id.layAlt);
    btnEdit = (ImageView) orderDetailsView.findViewById(R.id.btnEdit);
    tblSelctDate = (TableLayout) orderDetailsView
        .findViewById(R.id.tbl_selectDate);
    radiobtn1 = (RadioButton) orderDetailsView.findViewById(R.id.radio_button1);
    radiobtn2 = (RadioButton) orderDetailsView.findViewById(R.id.radio_button2);
    radiobtn3 = (RadioButton) orderDetailsView.findViewById(R.id.radio_button3);
    radioGroup = (RadioGroup) orderDetailsView.findViewById(R.id.radio_group);
    imgdateArrow = (ImageView) orderDetailsView
        .findViewById(R.id.image_date_select_arrow);
    cboxCarryBags = (CheckBox) orderDetailsView
        .findViewById(R.id.cbox_carry_bags);
    imgSpecialInstruction = (ImageView) orderDetailsView
        .findViewById(R.id.img_special_instruction);

    tbSpecialInstructions = (EditText) orderDetailsView
        .findViewById(R.id.tb_special_instructions);
    lySpecial = (LinearLayout) orderDetailsView.findViewById(R.id.ly_special);
    btnSubmitOrderDetails = (Button) orderDetailsView
        .findViewById(R.id.btn_submitorder_order_details);

    flyDeliverDetails = (FrameLayout) orderDetailsView
        .findViewById(R.id.fly_deliver_details);
    // The no-title feature must be requested before the dialog gets its content.
    pendingDialog = new Dialog(this);
    pendingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

    // A non-zero coupon amount means a coupon is applied. The input is locked and hidden, and the
    // button becomes "Remove".
    if (appState.getCouponAmount() != 0) {
      btn_coupon_discount.setText("Remove");
      edt_coupon_discount.setFocusable(false);
      edt_coupon_discount.setClickable(false);
      edt_coupon_discount.setEnabled(false);
      edt_coupon_discount.setVisibility(View.GONE);
      tvCouponCodeDisplay.setVisibility(View.VISIBLE);

    } else {
      tvCouponcode.setText("Apply coupon code to get discount");
      tvCouponcode.setTextColor(getResources().getColor(R.color.text_color));
      edt_coupon_discount.setVisibility(View.VISIBLE);
      tvCouponCodeDisplay.setVisibility(View.GONE);
      edt_coupon_discount.setFocusable(true);
      edt_coupon_discount.setClickable(true);
      edt_coupon_discount.setEnabled(true);
      edt_coupon_discount.setFocusableInTouchMode(true);
      btn_coupon_discount.setText("Apply");
    }

    btnSubmitOrder.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View arg0) {
        // Both submit controls set the reset flag before preprocessing.
        appState.setCheckBackReset("checkBackReset");

        System.out.println("SubmitSeperate" + appState.getSeparateOrder());
        doSubmitOrderPreprocess();

      }
    });

    btnEdit.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View arg0) {
        Intent intent = new Intent(CheckOutDetails.this,
            EditAddressActivity.class);
        // The result comes back to onActivityResult with EDIT_ADDRESS as the request code.
        intent.putExtra("AddressId", tbAddressOrderdtls.getTag().toString());
        startActivityForResult(intent, EDIT_ADDRESS);
      }
    });

    btnSubmitOrderDetails.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        System.out.println("SubmitSeperate" + appState.getSeparateOrder());
        appState.setCheckBackReset("checkBackReset");
        doSubmitOrderPreprocess();
      }
    });

    fbl_coupon_discount.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        // Each section header toggles its panel and flips the arrow so the arrow matches the
        // panel's visibility.
        if (ly_coupon_discount.getVisibility() == View.VISIBLE) {
          ly_coupon_discount.setVisibility(View.GONE);
          img_coupon_discount
              .setBackgroundResource(R.drawable.greenarrow_down);
        } else {
          ly_coupon_discount.setVisibility(View.VISIBLE);
          img_coupon_discount.setBackgroundResource(R.drawable.greenarrow_up);
        }
      }
    });

    btn_coupon_discount.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {

        // This branch depends on the exact button label. Only "Apply" starts a lookup, and any
        // other text is treated as a remove. The labels set elsewhere in this method must match
        // this string exactly.
        if (btn_coupon_discount.getText().toString().equals("Apply")) {
          if (edt_coupon_discount.getText().toString().equals(""))
            edt_coupon_discount.setError("Please Enter Coupon Code");
          else {
            // This local variable shadows the couponId field, which stays unchanged here. The task
            // receives the code first and the customer id second.
            String couponId = edt_coupon_discount.getText().toString();
            if (isNetworkAvailable(getApplicationContext())) {
              Coupon oCoupon = new Coupon();
              oCoupon.execute(new String[] { couponId,
                  "" + appState.customerId });
            } else
              showInternetMessage();
          }
        } else {
          AlertDialog.Builder builder = new AlertDialog.Builder(
              CheckOutDetails.this);
          builder.setIcon(R.drawable.ic_launcher);
          builder.setTitle("Kada");
          builder.setMessage("Do you want to remove coupon?");
          builder.setCancelable(false);
          builder.setPositiveButton("YES",
              new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                  // Removing a coupon hands its discount back to the payable total before the
                  // coupon amount is zeroed. Reversing these steps would add 0. For example, a
                  // coupon of 50 on a net payable of 450 restores 500.
                  db.delete_table("coupon_table");
                  // Add the removed coupon discount back to the payable amount
                  float netpayable = appState.getCouponAmount()
                      + appState.getNetPayableAmount();
                  // The cart footer is refreshed only after the amounts are reset, so it shows the
                  // restored total.
                  appState.setNetPayableAmount(netpayable);
                  appState.setCouponAmount(0);
                  appState.setCouponMinAmount(0);
                  edt_coupon_discount.setVisibility(View.VISIBLE);
                  edt_coupon_discount.setText("");
                  tvCouponCodeDisplay.setVisibility(View.GONE);
                  edt_coupon_discount.setFocusable(true);
                  edt_coupon_discount.setClickable(true);
                  edt_coupon_discount.setEnabled(true);
                  edt_coupon_discount.setFocusableInTouchMode(true);

                  footer.setCartData();

                  tvCouponcode.setText("Apply coupon code to get discount");
                  tvCouponcode.setTextColor(getResources().getColor(
                      R.color.text_color));
                  btn_coupon_discount.setText("Apply");
                  dialog.dismiss();

                }
              });
          builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              dialog.dismiss();
            }
          });

          AlertDialog alert = builder.create();
          alert.show();
        }
      }
    });

    fbSelectDate.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        if (tblSelctDate.getVisibility() == View.VISIBLE) {
          tblSelctDate.setVisibility(View.GONE);
          imgdateArrow.setBackgroundResource(R.drawable.greenarrow_down);
        } else {
          tblSelctDate.setVisibility(View.VISIBLE);
          imgdateArrow.setBackgroundResource(R.drawable.greenarrow_up);
        }
      }
    });

    menuAddressOrderdtls.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View arg0) {

        // A new dialog is built on every click, so the list reflects the current contents of
        // userAddresses.
        addressDialogOrderDetails = new Dialog(CheckOutDetails.this,
            android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        addressDialogOrderDetails.setTitle("Select Address");
        LayoutInflater inflater5 = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout5 = inflater5.inflate(R.layout.dialog_list_area,
            (ViewGroup) findViewById(R.id.layout_root_area));

        addressDialogOrderDetails.setContentView(layout5);

        ListView addressListView = (ListView) layout5
            .findViewById(R.id.listview_area);

        addressListView.setSelector(new PaintDrawable(Color.argb(50, 0, 0, 265)));

        addressListView.setAdapter(new ArrayAdapter(CheckOutDetails.this,
            R.layout.list_single_item, userAddresses));

        addressListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

          @Override
          public void onItemClick(AdapterView<?> arg0, View arg1, int item,
              long arg3) {
            String address = userAddresses.get(item);

            for (int i = 0; i < addressItemsArray.size(); i++) {
              // Selection maps back by address text, ignoring case, not by list position. So
              // userAddresses must hold the same strings as addressItemsArray. The loop does not
              // stop at the first match, so if addresses repeat, the last match wins.
              if (address
                  .equalsIgnoreCase(addressItemsArray.get(i).getAddress())) {
                // Look up the area name for the selected address's area id
                Cursor contArea = db.getSelectArea();
                if (contArea != null) {
                  if (contArea.moveToFirst()) {
                    do {

                      int areaId = contArea.getInt(contArea
                          .getColumnIndex("areaid"));

                      if (addressItemsArray.get(i).getAreaId() == areaId)
                        areaCode = contArea.getString(contArea
                            .getColumnIndex("areaname"));

                    } while (contArea.moveToNext());
                  }
                }
                contArea.close();

                tvYourNameOrderdtls.setText(addressItemsArray.get(i)
                    .getCustomername());
                tbAddressOrderdtls.setText(addressItemsArray.get(i)
                    .getAddress()
                    + " , "
                    + addressItemsArray.get(i).getLandmark()
                    + " , " + areaCode);

                landMark = addressItemsArray.get(i).getLandmark();
                customerAddress = addressItemsArray.get(i).getAddress();

                // The tag carries the address id. The edit button sends it as "AddressId", so a
                // tag must be set before edit is pressed, or getTag() returns null.
                tbAddressOrderdtls.setTag(addressItemsArray.get(i).getAdressid());
                customerDefaultAddressId = addressItemsArray.get(i)
                    .getAdressid();

                tbEmail.setText(addressItemsArray.get(i).getEmail());
                tbMob.setText(addressItemsArray.get(i).getPhone_no());
                String lPhone = addressItemsArray.get(i).getLandPhone();
                String altPhone = addressItemsArray.get(i).getAlternate_phone();
                // A literal "null" string is treated as no number, the same as null or empty, and
                // the row is hidden.
                if (lPhone != null && !lPhone.isEmpty()
                    && !lPhone.equals("null")) {
                  tbLandlineNum.setText(addressItemsArray.get(i)
                      .getLandPhone());
                  layLand.setVisibility(LinearLayout.VISIBLE);
                } else
                  layLand.setVisibility(LinearLayout.GONE);

                if (altPhone != null && !altPhone.isEmpty()
                    && !altPhone.equals("null")) {
                  tbAlternateNum.setText(addressItemsArray.get(i)
                      .getAlternate_phone());
                  layAlt.setVisibility(LinearLayout.VISIBLE);
                } else
                  layAlt.setVisibility(LinearLayout.GONE);

                // After a pick, this list always holds exactly one entry: the chosen address, tied
                // to the current customer id.
                defaultAddressItemsArray.clear();
                ScrapOffer defaultaddress = new ScrapOffer(strCustomerId,
                    addressItemsArray.get(i).getPhone_no(), addressItemsArray
                        .get(i).getEmail(), addressItemsArray.get(i)
                        .getDefault_address_id(), addressItemsArray.get(i)
                        .getCustomername(), addressItemsArray.get(i)
                        .getAdressid(), addressItemsArray.get(i).getAddress(),
                    addressItemsArray.get(i).getLandmark(), addressItemsArray
                        .get(i).getAreaId(), addressItemsArray.get(i)
                        .getAlternate_phone(), addressItemsArray.get(i)
                        .getLandPhone());
                defaultAddressItemsArray.add(defaultaddress);

                menuAddressOrderdtls.setText(addressItemsArray.get(i).getAddress());
              }
            }

            addressDialogOrderDetails.dismiss();
          }
        });
        addressDialogOrderDetails.show();
      }
    });

    flyDeliverDetails.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        // Both delivery panels toggle as a pair. They collapse only when both are visible (1 & 1).
        // Any other state expands both. For example, if only lyDeliverDeatails is visible, 1 & 0
        // gives 0 and both are shown.
        int visible = lyDeliverDeatails.getVisibility() == View.VISIBLE ? 1 : 0;
        int invisible = fbDelivery.getVisibility() == View.VISIBLE ? 1 : 0;

        if ((visible & invisible) != 0) {
          lyDeliverDeatails.setVisibility(View.GONE);
          fbDelivery.setVisibility(View.GONE);
          nameImageViewArrow.setBackgroundResource(R.drawable.greenarrow_down);

        } else {
          lyDeliverDeatails.setVisibility(View.VISIBLE);
          fbDelivery.setVisibility(View.VISIBLE);
          nameImageViewArrow.setBackgroundResource(R.drawable.greenarrow_up);
        }
      }
    });

    cboxCarryBags.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {

        if (((CheckBox) v).isChecked()) {
        }

        // The footer refreshes on every toggle, whether the box ends up checked or not.
        footer.setCartData();
      }
    });

    fblSpecial.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {

        if (lySpecial.getVisibility() == View.VISIBLE) {
          lySpecial.setVisibility(View.GONE);
          imgSpecialInstruction
              .setBackgroundResource(R.drawable.greenarrow_down);
        } else {
          lySpecial.setVisibility(View.VISIBLE);
          imgSpecialInstruction.setBackgroundResource(R.drawable.greenarrow_up);
        }
      }
    });

    tvPickupDateSelector.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View arg0) {
        // showDialog routes this id to the activity's dialog creation. Ids 1 (date) and 2 (time)
        // must match the cases handled there.
        showDialog(1);
      }
    });

    tvPickupTimeSelector.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View arg0) {

        showDialog(2);
      }
    });

    radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

      @Override
      public void onCheckedChanged(RadioGroup group, int checkedId) {

        // The checked button is resolved by its tag, which maps to index 0, 1 or 2.
        // paymentOptionId and paymentOptionText must hold at least that many entries, or get
        // throws IndexOutOfBoundsException.
        RadioButton checkedRadioButton = (RadioButton) radioGroup
            .findViewById(checkedId);
        if (checkedRadioButton.getTag().toString()
            .equalsIgnoreCase("radio_button1")) {
          intPaymentMethodIdSelected = paymentOptionId.get(0);
          // The method id always updates, but blank option text leaves selectedpaymentOptionText
          // at its previous value.
          if (!paymentOptionText.get(0).trim().toString().equalsIgnoreCase(""))
            selectedpaymentOptionText = paymentOptionText.get(0).trim()
                .toString();
        } else if (checkedRadioButton.getTag().toString()
            .equalsIgnoreCase("radio_button2")) {
          intPaymentMethodIdSelected = paymentOptionId.get(1);
          if (!paymentOptionText.get(1).trim().toString().equalsIgnoreCase(""))
            selectedpaymentOptionText = paymentOptionText.get(1).trim()
                .toString();
        } else if (checkedRadioButton.getTag().toString()
            .equalsIgnoreCase("radio_button3")) {
          intPaymentMethodIdSelected = paymentOptionId.get(2);
          // Dialog 6 opens only for the third option, and only when its text is non-blank.
          if (!paymentOptionText.get(2).trim().toString().equalsIgnoreCase("")) {

            selectedpaymentOptionText = paymentOptionText.get(2).trim()
                .toString();

            showDialog(6);
          }

        }

      }
    });

  }

}
