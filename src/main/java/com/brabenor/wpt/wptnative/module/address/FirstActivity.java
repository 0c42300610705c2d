/*
 * Shows the first level of an address picker. It reads an address JSON passed as the "addrjson"
 * extra, lists each top-level entry by name, and on a tap opens SecondActivity with the chosen
 * name, code and the same JSON. When SecondActivity returns RESULT_OK, the seven address extras it
 * sends back are copied into this activity's own result and the activity finishes, so the
 * selection travels up to whoever started it. The items list links loading to the adapter, and
 * loadProvinces needs listView and context, which onCreate sets before calling it.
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

public class FirstActivity extends BaseActivity {
	/**
	 * Each entry holds "name" and "code" for one row. The adapter reads this list directly, so
	 * whatever it contains is what the list shows.
	 */
	private ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
	private Context context;
	private ListView listView;
	private String addrJson;
	
	private class ProvinceAdapter extends BaseAdapter {
		private Context context;
		private LayoutInflater inflater;

		public ProvinceAdapter(Context context) {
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

			ProvinceViewHolder holder;
			if (v == null) {
				holder = new ProvinceViewHolder();
				v = inflater.inflate(R.layout.item_view, null);

				holder.nameView = (TextView) v.findViewById(R.id.tv);

				v.setTag(holder);
			} else {
				holder = (ProvinceViewHolder) v.getTag();
			}

			// The name is captured for the click handler. The listener is replaced on every bind,
			// so a recycled row opens the entry for its current position rather than the one it
			// first showed.
			final String name = (String) items.get(position).get("name");

			holder.nameView.setText(name);

			((TextView) holder.nameView).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String code = items.get(position).get("code");
					Intent intent = new Intent(ProvinceAdapter.this.context, SecondActivity.class);
					intent.putExtra("shengName", name);
					intent.putExtra("shengCode", code);
					intent.putExtra("addrjson", addrJson);
					// Request code 10001 is the value onActivityResult checks; changing one
					// without the other drops the returned address.
					startActivityForResult(intent, 10001);
				}
			});

			return v;
		}

		class ProvinceViewHolder {
			TextView nameView;
		}

	}

	/**
	 * Example: {"11":{"name":"N","code":"11"}} yields one row with name N and code 11. Rows follow
	 * the order jsonObj.keys() returns.
	 */
	public void loadProvinces(String jsonString){
		JSONObject jsonObj = null;
		try {
			jsonObj = new JSONObject(jsonString);
			Iterator<?> it = jsonObj.keys();
			while(it.hasNext()){
				JSONObject obj = jsonObj.getJSONObject(it.next().toString());
				String name = CommonUtils.getStringSafe(obj, "name");
				String code = CommonUtils.getStringSafe(obj, "code");

				HashMap<String, String> hashmap = new HashMap<String, String>();
				hashmap.put("name", name);
				hashmap.put("code", code);
				items.add(hashmap);


				// A new adapter is set after each row. Because it reads the shared items list, the
				// last one shows every row. An object with no keys never sets an adapter.
				ProvinceAdapter adapter = new ProvinceAdapter(context);
				listView.setAdapter(adapter);
			}
		} catch (JSONException e) {
			// If an entry is not an object, the exception ends the loop here, and the rows added
			// before it stay on screen.
			e.printStackTrace();
		}
	}
	
	private void initTitleBar(){
		((LinearLayout)findViewById(R.id.title_ll_back)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Leaving this way sets no result, so the caller receives RESULT_CANCELED.
				FirstActivity.this.finish();
			}
		});
		((TextView)findViewById(R.id.title_tv_title)).setText("我的地址");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// A cancelled or unrelated result is ignored, which keeps this list open for another
		// choice.
		if(requestCode == 10001 && resultCode == Activity.RESULT_OK){
			// The local names are offset from the keys, but each value is written back under the
			// key it was read from.
			Bundle bundle = data.getExtras();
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
			FirstActivity.this.finish();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.first_view);
		context = this;
		
		initTitleBar();
		
		listView = (ListView) findViewById(R.id.lv_first);

		Bundle bundle = this.getIntent().getExtras();
		// Without extras, addrJson stays null and the list stays empty.
		if(bundle!=null){
			addrJson = bundle.getString("addrjson");
			loadProvinces(addrJson);
		}
		
	}
}
