/*
 * Last level of the address picker. It follows the province code and then the city code into the
 * address JSON and lists that city's districts with their postal codes. A tap returns all seven
 * address extras with RESULT_OK and finishes. When the final lookup yields null, it returns at
 * once with province and city filled and the district and zip extras set to empty strings, so the
 * selection still completes. It starts no further screen, so SecondActivity is the one that
 * receives its result.
 */
package com.brabenor.wpt.wptnative.module.address;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brabenor.wpt.R;
import com.brabenor.wpt.util.CommonUtils;
import com.brabenor.wpt.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdActivity extends BaseActivity {
	/**
	 * Each entry holds "name", "code" and "postalCode", and the click handler reads the last two
	 * from here at tap time.
	 */
	private ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
	private Context context;
	private ListView listView;
	private String addrJson;
	/**
	 * Province and city values are kept in fields so that both the click handler and the
	 * no-districts branch can put them in the result.
	 */
	private String shengName;
	private String shiName;
	private String shengCode;
	private String shiCode;
	
	private class DistrictAdapter extends BaseAdapter {
		private Context context;
		private LayoutInflater inflater;

		public DistrictAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		public View getView(final int position, View v, ViewGroup group) {
			DistrictViewHolder holder;
			if (v == null) {
				holder = new DistrictViewHolder();
				v = inflater.inflate(R.layout.item_view, null);

				holder.nameView = (TextView) v.findViewById(R.id.tv);

				v.setTag(holder);
			} else {
				holder = (DistrictViewHolder) v.getTag();
			}

			final String name = (String) items.get(position).get("name");
			holder.nameView.setText(name);
			holder.nameView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String code = items.get(position).get("code");
					// The postal code comes from the district's own entry and is returned under
					// the key "zipCode".
					String postalCode = items.get(position).get("postalCode");

					Intent intent = new Intent();
					intent.putExtra("shengCode", shengCode);
					intent.putExtra("shengName", shengName);
					intent.putExtra("shiCode", shiCode);
					intent.putExtra("shiName", shiName);
					intent.putExtra("quCode", code);
					intent.putExtra("quName", name);
					intent.putExtra("zipCode", postalCode);
					// setResult runs before finish so that SecondActivity receives this selection.
					setResult(Activity.RESULT_OK, intent);
					ThirdActivity.this.finish();
				}
			});
			

			return v;
		}

		class DistrictViewHolder {
			TextView nameView;
		}

	}
	
	/**
	 * Walks root[code].children[scode].children. Example: code "11", scode "1101" and a children
	 * object {"110101":{"name":"D","code":"110101","postalCode":"100000"}} give one row D with
	 * that code and postal code.
	 */
	public void loadDistricts(String jsonString, String code, String scode){
		JSONObject jsonObj = null;
		try {
			jsonObj = new JSONObject(jsonString);
			jsonObj = CommonUtils.getJSONObjectSafe(jsonObj, code);
			jsonObj = CommonUtils.getJSONObjectSafe(jsonObj, "children");
			jsonObj = CommonUtils.getJSONObjectSafe(jsonObj, scode);
			jsonObj = CommonUtils.getJSONObjectSafe(jsonObj, "children");
			if(jsonObj != null) {
				Iterator<?> it = jsonObj.keys();
				while (it.hasNext()) {
					JSONObject obj = jsonObj.getJSONObject(it.next().toString());
					String name = CommonUtils.getStringSafe(obj, "name");
					String code2 = CommonUtils.getStringSafe(obj, "code");
					String postalCode = CommonUtils.getStringSafe(obj, "postalCode");
					HashMap<String, String> hashmap = new HashMap<String, String>();
					hashmap.put("name", name);
					hashmap.put("code", code2);
					hashmap.put("postalCode", postalCode);
					items.add(hashmap);

					// The adapter is reset after each row, as in the other lists. The last adapter
					// reads items, so it shows all rows.
					DistrictAdapter adapter = new DistrictAdapter(context);
					listView.setAdapter(adapter);
				}
			}else{
				Intent intent = new Intent();
				intent.putExtra("shengCode", shengCode);
				intent.putExtra("shengName", shengName);
				intent.putExtra("shiCode", shiCode);
				intent.putExtra("shiName", shiName);
				intent.putExtra("quCode", "");
				intent.putExtra("quName", "");
				intent.putExtra("zipCode", "");
				setResult(Activity.RESULT_OK, intent);
				ThirdActivity.this.finish();
			}
		} catch (JSONException e) {
			// A district that is not an object ends the loop, and earlier rows are kept.
			e.printStackTrace();
		}
	}
	
	private void initTitleBar(){
		((LinearLayout)findViewById(R.id.title_ll_back)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ThirdActivity.this.finish();
			}
		});
		((TextView)findViewById(R.id.title_tv_title)).setText("我的地址");
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.third_view);
		context = this;
		
		initTitleBar();
		
		listView = (ListView) findViewById(R.id.lv_first);
		
		Bundle bundle = this.getIntent().getExtras();
		// Without extras nothing loads, and the empty list stays open until back is pressed, which
		// returns RESULT_CANCELED.
		if(bundle!=null){
			shengName = bundle.getString("shengName");
			shengCode = bundle.getString("shengCode");
			shiName = bundle.getString("shiName");
			shiCode = bundle.getString("shiCode");
			addrJson = bundle.getString("addrjson");

			loadDistricts(addrJson, shengCode, shiCode);
		}
		
	}
}
