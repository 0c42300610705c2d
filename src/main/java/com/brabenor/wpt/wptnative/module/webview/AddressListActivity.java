/*
 * Collects a new delivery address (name, phone, region, street detail, postal code) and hands it
 * back to the calling screen as Intent extras with RESULT_OK. Name and phone can be filled from a
 * picked contact, which first passes a READ_CONTACTS permission check. The region comes from
 * FirstActivity, which is given a JSON region list; its answer fills the postal code and stores
 * province, city and district as tags on cityView. The title button validates every field and only
 * then returns the result. The contact cursors are kept in fields so that onDestroy can close
 * them.
 */
package com.brabenor.wpt.wptnative.module.webview;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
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

import com.blankj.utilcode.util.ObjectUtils;
import com.brabenor.wpt.R;
import com.brabenor.wpt.base.BaseActivity;
import com.brabenor.wpt.util.AddressCache;
import com.brabenor.wpt.util.CommonUtils;
import com.brabenor.wpt.wptnative.module.address.FirstActivity;

public class AddressListActivity extends BaseActivity {

    /**
     * Holds this activity so that the anonymous listeners, where "this" is the listener itself,
     * can show toasts and hide the keyboard; it is set in onCreate before any listener can fire.
     */
    private Context activityContext;

    private LinearLayout backLayout;
    private Button titleButton;
    private TextView titleView;
    private ImageView line1View;
    private ImageView line2View;
    private ImageView line3View;
    private ImageView line4View;
    private ImageView line5View;
    private LinearLayout closePhoneView;
    private LinearLayout closeDetailView;
    private LinearLayout closeCodeView;
    private LinearLayout openContactsView;
    private LinearLayout citySelectView;

    private EditText nameEdit;
    private EditText phoneEdit;
    private EditText detailEdit;
    private EditText codeEdit;
    private TextView cityView;

    /**
     * Region JSON loaded lazily on the first region pick and reused on later picks, so the cache
     * or asset is read at most once while it is non-empty.
     */
    private String addressJson;

    /**
     * Only the most recent cursors are kept; a second contact pick replaces these references, and
     * onDestroy closes whatever they point to at that time.
     */
    private Cursor contactsCursor = null;
    private Cursor phoneCursor = null;
    /**
     * Only the first entry is checked by requestContactPermission, but the whole array is passed
     * to the system request.
     */
    private String[] permissions = {Manifest.permission.READ_CONTACTS};

    private void setupTitleBar() {
        backLayout = (LinearLayout) findViewById(R.id.title_ll_back);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtils.hideKeyboard(activityContext);
                finish();
            }
        });
        titleView = (TextView) findViewById(R.id.title_tv_title);
        titleView.setText("新增地址");
        titleButton = (Button) findViewById(R.id.title_btn);
        titleButton.setVisibility(View.VISIBLE);
        titleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run top to bottom and each failure shows a toast and returns, so only the
                // first problem is reported. For example, with an empty name and a malformed
                // phone, only the name message appears.
                String nameStr = nameEdit.getText().toString().trim();
                String phoneStr = phoneEdit.getText().toString().trim();
                String detailStr = detailEdit.getText().toString().trim();
                String codeStr = codeEdit.getText().toString().trim();
                String cityStr = cityView.getText().toString().trim();

                if (!CommonUtils.isValidValue(nameStr)) {
                    Toast.makeText(activityContext, "请输入收货人姓名", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!CommonUtils.isValidValue(phoneStr)) {
                    Toast.makeText(activityContext, "请输入手机号码", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Runs only once the phone is non-empty; if CommonUtils.isEmptyInput returns false
                // the number is rejected as malformed.
                if (!CommonUtils.isEmptyInput(phoneStr)) {
                    Toast.makeText(activityContext, "请输入正确手机号码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!CommonUtils.isValidValue(cityStr)) {
                    Toast.makeText(activityContext, "请选择地区", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!CommonUtils.isValidValue(detailStr)) {
                    Toast.makeText(activityContext, "请输入详细地址", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!CommonUtils.isValidValue(codeStr)) {
                    Toast.makeText(activityContext, "请输入邮政编码", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Same pattern for the postal code: present but failing CommonUtils.isBlankText is
                // rejected as malformed.
                if (!CommonUtils.isBlankText(codeStr)) {
                    Toast.makeText(activityContext, "请输入正确邮政编码", Toast.LENGTH_SHORT).show();
                    return;
                }

                CommonUtils.hideKeyboard(activityContext);

                // The separate names come from the tags written in onActivityResult after a region
                // pick, not from the joined text shown in cityView.
                String shengName = cityView.getTag(R.id.tag_one).toString();
                String shiName = cityView.getTag(R.id.tag_two).toString();
                String quName = cityView.getTag(R.id.tag_three).toString();

                // The district name travels under the "countryName" key; the caller reads these
                // exact keys, so renaming any of them breaks the receiving side.
                Intent i = new Intent();
                i.putExtra("userName", nameStr);
                i.putExtra("postalCode", codeStr);
                i.putExtra("provinceName", shengName);
                i.putExtra("cityName", shiName);
                i.putExtra("countryName", quName);
                i.putExtra("detailInfo", detailStr);
                i.putExtra("telNumber", phoneStr);
                setResult(Activity.RESULT_OK, i);
                finish();
            }
        });
    }

    /**
     * Reads the picked contact's display name and _ID from the first row, then queries that
     * contact's phone rows by ID. The loop leaves the last number found, spaces are stripped (for
     * example "138 0000 0000" becomes "13800000000"), and the phone field gets focus with the
     * caret at the end. With no number found, the phone field is set to the empty string and still
     * focused.
     */
    private void loadContact(Intent intent) {
        ContentResolver reContentResolverol = getContentResolver();
        Uri contactData = intent.getData();
        // managedQuery ties this cursor to the activity lifecycle.
        contactsCursor = managedQuery(contactData, null, null, null, null);
        contactsCursor.moveToFirst();
        String name = contactsCursor.getString(contactsCursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
        String contactId = contactsCursor.getString(contactsCursor.getColumnIndex(ContactsContract.Contacts._ID));
        // The contact ID is joined directly into the selection string, so every phone row
        // belonging to that contact is returned.
        phoneCursor = reContentResolverol.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null, null);

        String ph = "";
        while (phoneCursor.moveToNext()) {
            ph = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
        }
        nameEdit.setText(name);
        if (!CommonUtils.isBlank(ph)) {
            ph = ph.replaceAll(" ", "");
            phoneEdit.setText(ph);
            phoneEdit.requestFocus();
            Editable etext = phoneEdit.getText();
            int position = etext.length();
            phoneEdit.setSelection(position);
        } else {
            phoneEdit.setText(ph);
            phoneEdit.requestFocus();
            Editable etext = phoneEdit.getText();
            int position = etext.length();
            phoneEdit.setSelection(position);
        }

    }

    /**
     * Already granted (or below Android M): the contact picker opens at once. If the system says a
     * rationale should be shown, meaning the user has denied before, the settings dialog is shown
     * instead of asking again. Otherwise the system prompt is shown, and its answer arrives in
     * onRequestPermissionsResult with the same request code.
     */
    private void requestContactPermission(String[] perms, int requestCode) {
        //检测是否有权限
        if (!isPermissionGranted(perms[0])) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, perms[0])) {
                showPermissionDenied();
            } else {
                //还没有授权，申请授权
                ActivityCompat.requestPermissions(this, perms, requestCode);
            }

        } else {
            //有权限操作
            pickContact();
        }
    }

    /**
     * Binds the form views and wires the contact and region buttons, the clear buttons and the
     * underline highlighting; it must run after setContentView.
     */
    private void initViews() {

        nameEdit = (EditText) findViewById(R.id.addr_et_name);
        phoneEdit = (EditText) findViewById(R.id.addr_et_phone);
        detailEdit = (EditText) findViewById(R.id.addr_et_detail_address);
        codeEdit = (EditText) findViewById(R.id.addr_et_code);
        cityView = (TextView) findViewById(R.id.addr_tv_city);

        line1View = (ImageView) findViewById(R.id.addr_iv_line1);
        line2View = (ImageView) findViewById(R.id.addr_iv_line2);
        line3View = (ImageView) findViewById(R.id.addr_iv_line3);
        line4View = (ImageView) findViewById(R.id.addr_iv_line4);
        line5View = (ImageView) findViewById(R.id.addr_iv_line5);

        closePhoneView = (LinearLayout) findViewById(R.id.addr_ll_close_phone);
        closeDetailView = (LinearLayout) findViewById(R.id.addr_ll_close_detail);
        closeCodeView = (LinearLayout) findViewById(R.id.addr_ll_close_code);

        openContactsView = (LinearLayout) findViewById(R.id.addr_ll_open_contacts);
        openContactsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestContactPermission(permissions, 1);
            }
        });
        citySelectView = (LinearLayout) findViewById(R.id.addr_ll_sel_city);
        citySelectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectCity();
            }
        });

        //电话输入框
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 0) {
                    closePhoneView.setVisibility(View.VISIBLE);
                } else {
                    closePhoneView.setVisibility(View.INVISIBLE);
                }
            }
        });
        closePhoneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing also refocuses the field so the user can type again straight away.
                phoneEdit.setText("");
                phoneEdit.setFocusable(true);
                phoneEdit.setFocusableInTouchMode(true);
                phoneEdit.requestFocus();
            }
        });
        //详细地址
        detailEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 0) {
                    closeDetailView.setVisibility(View.VISIBLE);
                } else {
                    closeDetailView.setVisibility(View.INVISIBLE);
                }
            }
        });
        closeDetailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                detailEdit.setText("");
                detailEdit.setFocusable(true);
                detailEdit.setFocusableInTouchMode(true);
                detailEdit.requestFocus();
            }
        });
        //邮编
        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 0) {
                    closeCodeView.setVisibility(View.VISIBLE);
                } else {
                    closeCodeView.setVisibility(View.INVISIBLE);
                }
            }
        });
        closeCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                codeEdit.setText("");
                codeEdit.setFocusable(true);
                codeEdit.setFocusableInTouchMode(true);
                codeEdit.requestFocus();
            }
        });

        // On gaining focus, every underline is reset to grey and only the focused field's line
        // turns green, so exactly one line is highlighted. line3View is only ever reset by these
        // listeners, never highlighted.
        nameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b == true) {
                    resetLineColors();
                    line1View.setBackgroundColor(getResources().getColor(R.color.addr_green));
                }
            }
        });
        phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b == true) {
                    resetLineColors();
                    line2View.setBackgroundColor(getResources().getColor(R.color.addr_green));
                }
            }
        });
        detailEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b == true) {
                    resetLineColors();
                    line4View.setBackgroundColor(getResources().getColor(R.color.addr_green));
                }
            }
        });
        codeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b == true) {
                    resetLineColors();
                    line5View.setBackgroundColor(getResources().getColor(R.color.addr_green));
                }
            }
        });
    }

    private boolean hasPermission(String permission) {
        return ActivityCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    // Sets all underline views back to grey
    private void resetLineColors() {
        line1View.setBackgroundColor(getResources().getColor(R.color.addr_grey_line));
        line2View.setBackgroundColor(getResources().getColor(R.color.addr_grey_line));
        line3View.setBackgroundColor(getResources().getColor(R.color.addr_grey_line));
        line4View.setBackgroundColor(getResources().getColor(R.color.addr_grey_line));
        line5View.setBackgroundColor(getResources().getColor(R.color.addr_grey_line));
    }

    /**
     * Uses request code 1; the picked contact comes back through onActivityResult into
     * loadContact.
     */
    private void pickContact() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setData(ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(intent, 1);
    }

    //选择地区
    private void selectCity() {

        // Lookup order: in-memory value, then AddressCache, then the bundled address.json asset;
        // each later source is tried only if the previous one is empty.
        if (ObjectUtils.isEmpty(addressJson)) {
            addressJson = AddressCache.getAddress("");
            if (ObjectUtils.isEmpty(addressJson)) {
                addressJson = CommonUtils.readAssetFile(getApplicationContext(), "address.json");
            }
        }

        Intent i8 = new Intent(activityContext, FirstActivity.class);
        i8.putExtra("addrjson", addressJson);
        // Request code 10000 routes the answer to the region branch of onActivityResult.
        startActivityForResult(i8, 10000);
    }

    private boolean isMarshmallowOrLater() {
        // Below Android M, permissions are granted at install time, so no runtime check is needed.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Shared by the rationale path and the denied-result path. "设置" opens this app's system
     * settings page; nothing re-checks the permission when the user comes back, so they must tap
     * the contacts button again.
     */
    private void showPermissionDenied() {
        AlertDialog.Builder dailog = new AlertDialog.Builder(this);
        dailog.setTitle("当前应用缺少通讯录权限,请去设置界面打开");
        dailog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        dailog.setPositiveButton("设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivity(intent);
            }
        });
        dailog.create().show();
    }

    /**
     * Returns true on pre-M devices regardless of the permission, and otherwise only when it is
     * actually granted.
     */
    public boolean isPermissionGranted(String permission) {
        if (!isMarshmallowOrLater() || hasPermission(permission)) {
            return true;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 is also the permission request code, but permission answers go to
        // onRequestPermissionsResult, so the two never meet here. A contact pick with null data is
        // ignored.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                loadContact(data);
            }
        } else if (requestCode == 10000 && resultCode == RESULT_OK) {
            // The region screen's zip code overwrites any postal code already typed, and the caret
            // is moved to its end.
            Bundle b = data.getExtras();
            String shengCode = b.getString("shengCode");
            String shengName = b.getString("shengName");
            String shiCode = b.getString("shiCode");
            String shiName = b.getString("shiName");
            String quCode = b.getString("quCode");
            String quName = b.getString("quName");
            String zipCode = b.getString("zipCode");

            codeEdit.setText(zipCode);
            codeEdit.setSelection(codeEdit.getText().length());
            // Shows the three names joined with no separator (for example "A", "B", "C" becomes
            // "ABC"), while the tags keep them separate for the result Intent.
            cityView.setText(shengName + shiName + quName);
            cityView.setTag(R.id.tag_one, shengName);
            cityView.setTag(R.id.tag_two, shiName);
            cityView.setTag(R.id.tag_three, quName);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        activityContext = this;

        setupTitleBar();
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Closes whichever contact cursors the last loadContact opened; both are null if no
        // contact was ever picked.
        super.onDestroy();
        if (phoneCursor != null) {
            phoneCursor.close();
        }
        if (contactsCursor != null) {
            contactsCursor.close();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1) {
            // An empty result array, which the system can deliver when the request is interrupted,
            // is treated the same as a denial and shows the settings dialog.
            if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pickContact();

            } else {
                showPermissionDenied();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
