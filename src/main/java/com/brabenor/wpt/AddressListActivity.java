/*
 * Presents a form for a new delivery address and hands it back to the calling screen as the
 * activity result. The save button checks the fields one by one and stops at the first failure
 * with a toast. Only when every check passes does it copy the values into a RESULT_OK intent,
 * including the province, city and district stored as tags on cityText. Contact picking passes a
 * runtime permission check before the system picker opens under request code 1, and loadContact
 * then fills name and phone. Region picking reuses region JSON cached in preferences or fetches it
 * with fetchRegion, then launches FirstActivity under request code 10000, whose result fills the
 * region and postal code.
 */
package com.brabenor.wpt;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.brabenor.wpt.utils.PrefsUtils;
import com.brabenor.wpt.utils.RequestSigner;
import com.brabenor.wpt.utils.ValidationUtils;
import com.brabenor.wpt.address.FirstActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.LinkedHashMap;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressListActivity extends BaseActivity {

    /**
     * Holds the activity itself so anonymous listeners and network callbacks can pass it wherever
     * a Context is needed.
     */
    private Context activityContext;
    private RequestQueue requestQueue;
    /**
     * Replaced by a new dialog on every showLoading call; hideLoading dismisses whichever one is
     * stored here.
     */
    private SweetAlertDialog progressDialog;

    private LinearLayout backLayout;
    private TextView titleText;
    private Button saveButton;

    private EditText nameEdit;
    private EditText phoneEdit;
    private EditText detailEdit;
    private EditText codeEdit;
    /**
     * Shows the joined province, city and district names, while the three parts are kept
     * separately as view tags tag_one, tag_two and tag_three that the save handler reads back, so
     * text and tags must be set together.
     */
    private TextView cityText;

    /**
     * Underlines for the form rows; each focus listener greys all five through resetLineColors,
     * then turns its own one green, and line3 has no focus listener of its own.
     */
    private ImageView line1;
    private ImageView line2;
    private ImageView line3;
    private ImageView line4;
    private ImageView line5;

    private LinearLayout closePhoneLayout;
    private LinearLayout closeDetailLayout;
    private LinearLayout closeCodeLayout;
    private LinearLayout openContactsLayout;
    private LinearLayout selectCityLayout;

    private String ecodeUrl = "http://w.shopapp.example/manage/getEcode?wd=";

    /**
     * Kept as fields so onDestroy can close them; each loadContact call overwrites both, so
     * onDestroy sees only the pair from the latest pick.
     */
    private Cursor nameCursor = null;
    private Cursor phoneCursor = null;

    /**
     * requestContactPermission checks only element 0, but passes the whole array to the system
     * request.
     */
    private String[] contactPermissions = {Manifest.permission.READ_CONTACTS};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        activityContext = this;
        requestQueue = Volley.newRequestQueue(activityContext);

        initTitleBar();
        initViews();
    }

    /**
     * 初始化title
     */
    private void initTitleBar() {
        backLayout = (LinearLayout) findViewById(R.id.title_ll_back);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard before finishing so it does not stay up over the
                // previous screen.
                ValidationUtils.hideKeyboard(activityContext);
                AddressListActivity.this.finish();
            }
        });

        titleText = (TextView) findViewById(R.id.title_tv_title);
        titleText.setText("新增地址");

        saveButton = (Button) findViewById(R.id.title_btn);
        saveButton.setVisibility(View.VISIBLE);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means surrounding spaces never reach the result and an entry of only
                // spaces becomes an empty string before the checks.
                String userName = nameEdit.getText().toString().trim();
                String phoneNum = phoneEdit.getText().toString().trim();
                String detailAddress = detailEdit.getText().toString().trim();
                String postalCode = codeEdit.getText().toString().trim();
                String cityName = cityText.getText().toString().trim();
                // Checks run in this order: name, phone present, phone format, region, detail,
                // postal code present, postal code format; only the first failure is shown, and
                // the screen stays open until all pass.
                if (!ValidationUtils.isNotEmpty(userName)) {
                    Toast.makeText(activityContext, "请输入收货人姓名", Toast.LENGTH_SHORT).show();
                } else if (!ValidationUtils.isNotEmpty(phoneNum)) {
                    Toast.makeText(activityContext, "请输入手机号码", Toast.LENGTH_SHORT).show();
                } else if (!ValidationUtils.isPhoneNumber(phoneNum)) {
                    Toast.makeText(activityContext, "请输入正确手机号码", Toast.LENGTH_SHORT).show();
                } else if (!ValidationUtils.isNotEmpty(cityName)) {
                    Toast.makeText(activityContext, "请选择地区", Toast.LENGTH_SHORT).show();
                } else if (!ValidationUtils.isNotEmpty(detailAddress)) {
                    Toast.makeText(activityContext, "请输入详细地址", Toast.LENGTH_SHORT).show();
                } else if (!ValidationUtils.isNotEmpty(postalCode)) {
                    Toast.makeText(activityContext, "请输入邮政编码", Toast.LENGTH_SHORT).show();
                } else if (!ValidationUtils.isPostalCode(postalCode)) {
                    Toast.makeText(activityContext, "请输入正确邮政编码", Toast.LENGTH_SHORT).show();
                } else {
                    //通过Intent把地址返回给上一个页面
                    ValidationUtils.hideKeyboard(activityContext);
                    // These tags are set only in the request-code-10000 branch of
                    // onActivityResult, so this step relies on the region having come from that
                    // result.
                    String provinceName = cityText.getTag(R.id.tag_one).toString();
                    String cityName2 = cityText.getTag(R.id.tag_two).toString();
                    String countryName = cityText.getTag(R.id.tag_three).toString();

                    // The extra keys are the contract with whichever screen started this one for a
                    // result; renaming any of them changes what the caller receives.
                    Intent intent = new Intent();
                    intent.putExtra("userName", userName);
                    intent.putExtra("postalCode", postalCode);
                    intent.putExtra("provinceName", provinceName);
                    intent.putExtra("cityName", cityName2);
                    intent.putExtra("countryName", countryName);
                    intent.putExtra("detailInfo", detailAddress);
                    intent.putExtra("telNumber", phoneNum);
                    // setResult must come before finish so the result is delivered with the
                    // closing activity.
                    AddressListActivity.this.setResult(Activity.RESULT_OK, intent);

                    AddressListActivity.this.finish();
                }
            }
        });
    }

    private void initViews() {
        nameEdit = (EditText) findViewById(R.id.addr_et_name);
        phoneEdit = (EditText) findViewById(R.id.addr_et_phone);
        detailEdit = (EditText) findViewById(R.id.addr_et_detail_address);
        codeEdit = (EditText) findViewById(R.id.addr_et_code);
        cityText = (TextView) findViewById(R.id.addr_tv_city);

        line1 = (ImageView) findViewById(R.id.addr_iv_line1);
        line2 = (ImageView) findViewById(R.id.addr_iv_line2);
        line3 = (ImageView) findViewById(R.id.addr_iv_line3);
        line4 = (ImageView) findViewById(R.id.addr_iv_line4);
        line5 = (ImageView) findViewById(R.id.addr_iv_line5);

        closePhoneLayout = (LinearLayout) findViewById(R.id.addr_ll_close_phone);
        closeDetailLayout = (LinearLayout) findViewById(R.id.addr_ll_close_detail);
        closeCodeLayout = (LinearLayout) findViewById(R.id.addr_ll_close_code);

        openContactsLayout = (LinearLayout) findViewById(R.id.addr_ll_open_contacts);
        openContactsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 is shared by the permission request and the contact picker;
                // onRequestPermissionsResult and onActivityResult each check for it.
                requestContactPermission(contactPermissions, 1);
            }
        });

        selectCityLayout = (LinearLayout) findViewById(R.id.addr_ll_sel_city);
        selectCityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectRegion();
            }
        });

        // Shows the clear button only while the phone field has text; INVISIBLE rather than GONE
        // keeps the row layout from shifting.
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    closePhoneLayout.setVisibility(View.VISIBLE);
                } else {
                    closePhoneLayout.setVisibility(View.INVISIBLE);
                }
            }
        });

        closePhoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the watcher above, which hides this same button; the
                // field is then focused so the user can type again at once.
                phoneEdit.setText("");
                phoneEdit.setFocusable(true);
                phoneEdit.setFocusableInTouchMode(true);
                phoneEdit.requestFocus();
            }
        });

        // Same show-or-hide rule for the detail field's clear button as for the phone field.
        detailEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    closeDetailLayout.setVisibility(View.VISIBLE);
                } else {
                    closeDetailLayout.setVisibility(View.INVISIBLE);
                }
            }
        });

        closeDetailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing makes the detail watcher hide this button, then focus returns to the
                // detail field.
                detailEdit.setText("");
                detailEdit.setFocusable(true);
                detailEdit.setFocusableInTouchMode(true);
                detailEdit.requestFocus();
            }
        });

        // Same show-or-hide rule for the postal code field's clear button.
        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    closeCodeLayout.setVisibility(View.VISIBLE);
                } else {
                    closeCodeLayout.setVisibility(View.INVISIBLE);
                }
            }
        });

        closeCodeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing makes the postal code watcher hide this button, then focus returns to
                // the postal code field.
                codeEdit.setText("");
                codeEdit.setFocusable(true);
                codeEdit.setFocusableInTouchMode(true);
                codeEdit.requestFocus();
            }
        });

        nameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only gaining focus repaints; losing focus does nothing, because the next field
                // to take focus greys all lines first.
                if (hasFocus) {
                    resetLineColors();
                    line1.setBackgroundColor(getResources().getColor(R.color.addr_green));
                }
            }
        });

        phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    resetLineColors();
                    line2.setBackgroundColor(getResources().getColor(R.color.addr_green));
                }
            }
        });

        detailEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    resetLineColors();
                    line4.setBackgroundColor(getResources().getColor(R.color.addr_green));
                }
            }
        });

        codeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    resetLineColors();
                    line5.setBackgroundColor(getResources().getColor(R.color.addr_green));
                }
            }
        });
    }

    /**
     * Returns all five underlines to grey so that at most one stays green after a focus handler
     * runs.
     */
    private void resetLineColors() {
        line1.setBackgroundColor(getResources().getColor(R.color.addr_grey_line));
        line2.setBackgroundColor(getResources().getColor(R.color.addr_grey_line));
        line3.setBackgroundColor(getResources().getColor(R.color.addr_grey_line));
        line4.setBackgroundColor(getResources().getColor(R.color.addr_grey_line));
        line5.setBackgroundColor(getResources().getColor(R.color.addr_grey_line));
    }

    /**
     * Opens the system contact list to pick one entry; the result comes back in onActivityResult
     * under request code 1.
     */
    private void openContactPicker() {
        Uri uri = ContactsContract.Contacts.CONTENT_URI;
        Intent intent = new Intent(Intent.ACTION_PICK, uri);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Routes results by request code: 1 is the contact picker, 10000 is the region screen, and
        // results that are not RESULT_OK are ignored.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                loadContact(data);
            }
        } else if (requestCode == 10000 && resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            String shengCode = bundle.getString("shengCode");
            String shengName = bundle.getString("shengName");
            String shiCode = bundle.getString("shiCode");
            String shiName = bundle.getString("shiName");
            String quCode = bundle.getString("quCode");
            String quName = bundle.getString("quName");
            String zipCode = bundle.getString("zipCode");
            // The zip code delivered with the region replaces whatever postal code was typed, and
            // the cursor moves to its end.
            codeEdit.setText(zipCode);
            codeEdit.setSelection(codeEdit.getText().length());
            // The names are joined with no separator, so parts A, B and C show as ABC, while the
            // tags keep each part whole for the save handler.
            cityText.setText(shengName + shiName + quName);
            cityText.setTag(R.id.tag_one, shengName);
            cityText.setTag(R.id.tag_two, shiName);
            cityText.setTag(R.id.tag_three, quName);
        }
    }

    /**
     * Reads the picked contact's display name and id from the URI returned by the picker, then
     * finds that contact's phone rows in the phone data table.
     */
    private void loadContact(Intent data) {
        ContentResolver contentResolver = getContentResolver();
        String phoneNumber = "";
        nameCursor = managedQuery(data.getData(), null, null, null, null);
        nameCursor.moveToFirst();
        String username = nameCursor.getString(nameCursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
        String contactId = nameCursor.getString(nameCursor.getColumnIndex(ContactsContract.Contacts._ID));

        // Phone rows are selected by the CONTACT_ID equal to the id read above, written straight
        // into the selection string.
        phoneCursor = contentResolver.query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null, null);

        // the last phone number of the contact is used
        while (phoneCursor.moveToNext()) {
            phoneNumber = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
        }
        nameEdit.setText(username);
        // Spaces are removed before display, so a stored number like 123 4567 8901 becomes
        // 12345678901. With no number found, the empty string clears the phone field, and either
        // way focus moves there with the cursor at the end.
        if (!ValidationUtils.isEmpty(phoneNumber)) {
            String numWithoutSpaces = phoneNumber.replaceAll(" ", "");
            phoneEdit.setText(numWithoutSpaces);
            phoneEdit.requestFocus();
            phoneEdit.setSelection(phoneEdit.getText().length());
        } else {
            phoneEdit.setText(phoneNumber);
            phoneEdit.requestFocus();
            phoneEdit.setSelection(phoneEdit.getText().length());
        }
    }

    /**
     * Uses the cached region JSON only when region_now is non-empty and equals region; with both
     * keys empty, or with no cached JSON, it calls fetchRegion with the value read from region.
     */
    private void selectRegion() {
        String currTime = PrefsUtils.get(activityContext, "region", "").toString().trim();
        String region_now = PrefsUtils.get(activityContext, "region_now", "").toString().trim();
        if (!region_now.equals("") && currTime.equals(region_now)) {
            String addressJson = PrefsUtils.getAddressJson(activityContext, "");
            if (!addressJson.equals("")) {
                Intent intent = new Intent(activityContext, FirstActivity.class);
                intent.putExtra("addrjson", addressJson);
                startActivityForResult(intent, 10000);
            } else {
                fetchRegion(currTime);
            }
        } else {
            fetchRegion(currTime);
        }
    }

    /**
     * 拉取省市区地址
     */
    public void fetchRegion(final String currTime) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("code", "1");
        // The token is made from the params while they hold only code; req_token is added after
        // that, so it is not part of its own input. LinkedHashMap keeps the insertion order.
        String sign = RequestSigner.createToken(params);
        params.put("req_token", sign);

        OkHttpUtils.post()
                .url("https://api.shopapp.example/app/v1.0/address/region")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    // A code of 0 means success, and the region string is then read from the data
                    // object; any other code shows the server's msg as a toast.
                    public void handleResponse(String s, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            String code = ValidationUtils.getString(jsonObject, "code");
                            if (code.equals("0")) {
                                JSONObject dataJson = ValidationUtils.getJSONObject(jsonObject, "data");
                                String addressJson = ValidationUtils.getString(dataJson, "region");
                                // An empty region string counts as a failure, so nothing is cached
                                // and the region screen is not opened.
                                if (addressJson.equals("")) {
                                    Toast.makeText(activityContext, "地址信息为空", Toast.LENGTH_SHORT).show();
                                } else {
                                    // The JSON and both preference keys are saved before
                                    // FirstActivity opens, so the next selectRegion with matching
                                    // keys can skip the network.
                                    PrefsUtils.saveAddressJson(activityContext, addressJson);
                                    PrefsUtils.put(activityContext, "region", currTime);
                                    PrefsUtils.put(activityContext, "region_now", currTime);
                                    Intent intent = new Intent(activityContext, FirstActivity.class);
                                    intent.putExtra("addrjson", addressJson);
                                    startActivityForResult(intent, 10000);
                                }
                            } else {
                                String msg = ValidationUtils.getString(jsonObject, "msg");
                                Toast.makeText(activityContext, msg, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // A response that is not valid JSON gets a generic toast and leaves
                            // the cache as it was.
                            Toast.makeText(activityContext, "解析地址失败", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        hideLoading();
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        showLoading();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(activityContext, "请求地址失败", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        // Treats the response as a string and passes it to handleResponse, where
                        // all parsing happens.
                        handleResponse((String) response, id);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Closes whichever contact cursors the last loadContact call left open.
        super.onDestroy();
        if (phoneCursor != null) {
            phoneCursor.close();
        }
        if (nameCursor != null) {
            nameCursor.close();
        }
    }

    /**
     * Runtime permission checks apply only from API 23 (M) up; below that, permissions granted at
     * install count as held.
     */
    private boolean needsRuntimePermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public boolean hasContactPermission(String permission) {
        // Below M this returns true without asking the system, so the contact picker opens
        // directly.
        return !needsRuntimePermission() || checkPermissionGranted(permission);
    }

    private boolean checkPermissionGranted(String permission) {
        boolean flag = false;
        int result = ActivityCompat.checkSelfPermission(this, permission);
        if (result == PackageManager.PERMISSION_GRANTED) {
            flag = true;
        } else {
            flag = false;
        }
        return flag;
    }

    /**
     * If the permission is held, the picker opens. Otherwise the explanation dialog appears when
     * the system says a rationale is due, or the system prompt appears, and its answer arrives in
     * onRequestPermissionsResult.
     */
    private void requestContactPermission(String[] permission, int requestCode) {
        if (!hasContactPermission(permission[0])) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission[0])) {
                shouldShowPermDialog();
            } else {
                ActivityCompat.requestPermissions(this, permission, requestCode);
            }
        } else {
            openContactPicker();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // For code 1, a grant opens the picker, a denial shows the settings dialog, and an empty
        // result array does nothing. Any other code goes to the superclass.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openContactPicker();
            } else if (grantResults.length > 0) {
                shouldShowPermDialog();
            }
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Tells the user that contact access is missing and offers to open this app's system settings
     * page. The cancel choice only closes the dialog.
     */
    private void shouldShowPermDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                activityContext);
        builder.a("当前应用缺少通讯录权限,请去设置界面打开");
        builder.b("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.a("设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The package: URI makes the settings screen open on this app's own details page.
                Uri uri = Uri.parse("package:" + activityContext.getPackageName());
                intent.setData(uri);
                startActivity(intent);
            }
        });
        builder.b().show();
    }

    /**
     * Builds and shows a new cancelable loading dialog each time it is called, replacing the one
     * stored before.
     */
    public void showLoading() {
        progressDialog = new SweetAlertDialog(activityContext, 5);
        progressDialog.b().a(Color.parseColor("#000000"));
        progressDialog.a("正在请求地址...");
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    public void hideLoading() {
        // The null and isShowing checks let this run safely after a dialog that was never created
        // or was already cancelled by the user.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

}
