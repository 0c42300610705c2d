package com.brabenor.wpt.im.activity;

import android.os.Bundle;
import android.view.View;

import com.brabenor.wpt.im.base.BaseIMActivity;

/**
 * Conversation list for shop staff ("/im/callCenter"), rows bound by IMAdapter
 * (StaffUserListBackBean).
 */
public class IMActivity extends BaseIMActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * IMAdapter calls this for a tap on a row, its pin ("置顶") or its delete button; v is the
     * view tapped, position the row.
     */
    public void onItemChildClick(View v, int position) {
    }
}
