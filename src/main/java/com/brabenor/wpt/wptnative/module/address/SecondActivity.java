/*
 * Shows the second address level. From the same address JSON it lists the children of the province
 * whose code arrived as "shengCode". A tap opens ThirdActivity with request code 10002, passing
 * the province name and code, the tapped entry's code and name, and the JSON. Any RESULT_OK result
 * from ThirdActivity is copied key by key into this activity's own result before it finishes,
 * which hands it back to FirstActivity.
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

public class SecondActivity extends BaseActivity {
	private ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
	private Context context;
	private ListView listView;
	private String addrJson;
	/**
	 * Set from the incoming extras in onCreate and forwarded unchanged to ThirdActivity on every
	 * tap.
	 */
	private String shengName;
	private String shengCode;
	
	private class CityAdapter extends BaseAdapter {
		private Context context;
		private LayoutInflater inflater;

		public CityAdapter(Context context) {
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

			CityViewHolder holder;
			if (v == null) {
				holder = new CityViewHolder();
				v = inflater.inflate(R.layout.item_view, null);

				holder.nameView = (TextView) v.findViewById(R.id.tv);

				v.setTag(holder);
			} else {
				holder = (CityViewHolder) v.getTag();
			}

			// The click handler takes the code from items at tap time and uses the name captured
			// here. Reattaching the handler on each bind keeps recycled rows tied to their current
			// position.
			final String name = (String) items.get(position).get("name");
			holder.nameView.setText(name);
			holder.nameView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String code = items.get(position).get("code");
					Intent intent = new Intent(context, ThirdActivity.class);
					intent.putExtra("shengCode", shengCode);
					intent.putExtra("shengName", shengName);
					intent.putExtra("shiCode", code);
					intent.putExtra("shiName", name);
					intent.putExtra("addrjson", addrJson);
					// Request code 10002 must match the check in onActivityResult.
					startActivityForResult(intent, 10002);
				}
			});
			

			return v;
		}

		class CityViewHolder {
			TextView nameView;
		}

	}
	
	/**
	 * Walks root[code].children. Example: root
	 * {"11":{"children":{"1101":{"name":"C","code":"1101"}}}} with code "11" gives one row with
	 * name C and code 1101. The local code2 keeps the row code apart from the province code
	 * parameter.
	 */
	public void loadCities(String jsonString, String code){
		JSONObject jsonObj = null;
		try {
			jsonObj = new JSONObject(jsonString);
			jsonObj = CommonUtils.getJSONObjectSafe(jsonObj, code);
			jsonObj = CommonUtils.getJSONObjectSafe(jsonObj, "children");
			Iterator<?> it = jsonObj.keys();
			while(it.hasNext()){
				JSONObject obj = jsonObj.getJSONObject(it.next().toString());
				String name = CommonUtils.getStringSafe(obj, "name");
				String code2 = CommonUtils.getStringSafe(obj, "code");

				HashMap<String, String> hashmap = new HashMap<String, String>();
				hashmap.put("name", name);
				hashmap.put("code", code2);
				items.add(hashmap);


				// The adapter is reset after each row, as in the province list. The last adapter
				// reads the shared items, so it shows all rows.
				CityAdapter adapter = new CityAdapter(context);
				listView.setAdapter(adapter);
			}
		} catch (JSONException e) {
			// A child that is not an object ends the loop, and earlier rows are kept.
			e.printStackTrace();
		}
	}
	
	private void initTitleBar(){
		((LinearLayout)findViewById(R.id.title_ll_back)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SecondActivity.this.finish();
			}
		});
		((TextView)findViewById(R.id.title_tv_title)).setText("我的地址");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only a confirmed pick from ThirdActivity is relayed; otherwise the city list stays open.
		if(requestCode == 10002 && resultCode == Activity.RESULT_OK){
			Bundle bundle = data.getExtras();
			// All seven keys pass through under the same names they arrived with, despite the
			// offset local names. This includes the empty strings ThirdActivity sends when a city
			// has no districts.
			String shiCode = bundle.getString("shengCode");
			String shiName = bundle.getString("shengName");
			String qCode = bundle.getString("shiCode");
			String qName = bundle.getString("shiName");
			String xCode = bundle.getString("quCode");
			String xName = bundle.getString("quName");
			String postalCode = bundle.getString("zipCode");

			Intent intent = new Intent();
			intent.putExtra("shengCode", shiCode);
			intent.putExtra("shengName", shiName);
			intent.putExtra("shiCode", qCode);
			intent.putExtra("shiName", qName);
			intent.putExtra("quCode", xCode);
			intent.putExtra("quName", xName);
			intent.putExtra("zipCode", postalCode);
			setResult(Activity.RESULT_OK, intent);
			SecondActivity.this.finish();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.second_view);
		context = this;
		
		initTitleBar();
		
		listView = (ListView) findViewById(R.id.lv_first);
		
		Bundle bundle = this.getIntent().getExtras();
		if(bundle!=null){
			shengName = bundle.getString("shengName");
			shengCode = bundle.getString("shengCode");
			addrJson = bundle.getString("addrjson");

			// Runs only after listView and context are set above, because loading fills the list
			// and builds adapters with them.
			loadCities(addrJson, shengCode);
		}
		
	}
}
