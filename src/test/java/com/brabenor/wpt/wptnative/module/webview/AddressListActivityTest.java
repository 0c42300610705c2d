/*
 * Robolectric test for the new-address form and its three-level region picker. Submitting checks
 * the fields in order (name, then phone, then phone format), shows a toast for the first one that
 * fails, and leaves the form open. Each picker level is its own activity and starts the next one.
 * Results travel back level by level, from third to second to first to the form, through the
 * helpers pick and pass. A city with no districts makes the third level finish at once and return
 * an empty district.
 */
package com.brabenor.wpt.wptnative.module.webview;

import static com.brabenor.wpt.TestHelper.toasted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brabenor.wpt.R;
import com.brabenor.wpt.wptnative.module.address.FirstActivity;
import com.brabenor.wpt.wptnative.module.address.SecondActivity;
import com.brabenor.wpt.wptnative.module.address.ThirdActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** 新增地址: 逐项检查, 省市区三级选择 (随应用带的 address.json) 把地区和邮编填回表单 */
@RunWith(RobolectricTestRunner.class)
public class AddressListActivityTest {

    @Before
    public void setUp() {
        // 先指到 stand-in server (这里不用它回答): BaseActivity 第一次载入 UrlConfig, 它只在那时抄一次地址
        StubServer.start(null);
    }

    /** 点选列表里叫这个名字的一行, 返回它打开的下一级 (或空) */
    private static Intent pick(Activity picker, String name) {
        // All three levels use the lv_first list and tv row ids, so this one helper serves each of
        // them.
        ListView list = picker.findViewById(R.id.lv_first);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Rows are built by calling the adapter's getView directly, so any entry can be
            // reached whether or not it is laid out on screen.
            TextView row = adapter.getView(i, null, list).findViewById(R.id.tv);
            if (name.equals(row.getText().toString())) {
                row.performClick();
                // Returns null when the click finishes this level instead of starting another, as
                // on the third level.
                return shadowOf(picker).getNextStartedActivity();
            }
        }
        // A name that is not in the list fails the test, with the name as the message.
        throw new AssertionError(name);
    }

    /** 下一级选完交回结果, 返回这一级交给上一级的结果 */
    private static Intent pass(Activity picker, Intent next, Intent result) {
        // Feeds the child's result into this level, which must then finish and pass its own result
        // up.
        shadowOf(picker).receiveResult(next, Activity.RESULT_OK, result);
        assertTrue(picker.isFinishing());
        return shadowOf(picker).getResultIntent();
    }

    @Test
    public void emptyFieldsAreRefusedAndTheRegionComesFromThePickers() {
        AddressListActivity form = Robolectric.buildActivity(AddressListActivity.class).setup().get();
        assertEquals("新增地址", ((TextView) form.findViewById(R.id.title_tv_title)).getText().toString());
        EditText name = form.findViewById(R.id.addr_et_name);
        // Focusing the name field turns its underline view addr_green.
        name.requestFocus();
        assertEquals(ContextCompat.getColor(form, R.color.addr_green),
                ((ColorDrawable) form.findViewById(R.id.addr_iv_line1).getBackground()).getColor());

        // title_btn submits the form.
        form.findViewById(R.id.title_btn).performClick();
        assertTrue(toasted("请输入收货人姓名"));
        name.setText("张三");
        form.findViewById(R.id.title_btn).performClick();
        assertTrue(toasted("请输入手机号码"));
        // 手机号的格式在第一次提交里是空的, 没有号码能通过
        ((EditText) form.findViewById(R.id.addr_et_phone)).setText("13812345678");
        form.findViewById(R.id.title_btn).performClick();
        assertTrue(toasted("请输入正确手机号码"));
        // After three refusals the form is still open.
        assertFalse(form.isFinishing());

        // 省 -> 市 -> 区
        form.findViewById(R.id.addr_ll_sel_city).performClick();
        Intent toFirst = shadowOf(form).getNextStartedActivity();
        assertEquals(FirstActivity.class.getName(), toFirst.getComponent().getClassName());
        // Each level is built from the intent the previous level started, so that level's extras
        // reach it.
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class, toFirst).setup().get();
        Intent toSecond = pick(first, "广东省");
        SecondActivity second = Robolectric.buildActivity(SecondActivity.class, toSecond).setup().get();
        Intent toThird = pick(second, "广州市");
        ThirdActivity third = Robolectric.buildActivity(ThirdActivity.class, toThird).setup().get();
        // The third level starts nothing further and finishes itself.
        assertNull(pick(third, "天河区"));
        assertTrue(third.isFinishing());
        // Nested from the inside out: the third level's result goes to the second, whose result
        // goes to the first, whose result is the region handed to the form.
        Intent region = pass(first, toSecond, pass(second, toThird, shadowOf(third).getResultIntent()));
        shadowOf(form).receiveResult(toFirst, Activity.RESULT_OK, region);
        assertEquals("广东省广州市天河区", ((TextView) form.findViewById(R.id.addr_tv_city)).getText().toString());
        // The postcode comes from the picked district and fills the code field.
        assertEquals("510630", ((EditText) form.findViewById(R.id.addr_et_code)).getText().toString());
        // The district name is also kept as a tag under tag_three on the city text view.
        assertEquals("天河区", form.findViewById(R.id.addr_tv_city).getTag(R.id.tag_three));

        // 没有下辖区的市: 第三级不出现, 直接带回空的区和邮编
        ThirdActivity none = Robolectric.buildActivity(ThirdActivity.class, pick(second, "东莞市")).setup().get();
        // Picking a city with no districts gives a third level that finishes during setup; its
        // result keeps the city and an empty district name.
        assertTrue(none.isFinishing());
        assertEquals("东莞市", shadowOf(none).getResultIntent().getStringExtra("shiName"));
        assertEquals("", shadowOf(none).getResultIntent().getStringExtra("quName"));
    }
}
