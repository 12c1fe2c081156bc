/*
 * Shows a full-screen popup with three linked wheels for picking a province, city and area from a
 * local region table, and reports the picked id and name pairs to a listener. The caller
 * constructs it, calls setAddress with starting ids (which builds the wheels), then shows it. The
 * six result fields are shared state: initView seeds them, the wheel listeners overwrite them, and
 * onClick reads them. Each level lists the regions whose parent_id is the id picked one level up,
 * so a province change rebuilds the city and area wheels and a city change rebuilds only the area
 * wheel.
 */
package com.example.jlshop.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.jlshop.R;
import com.example.jlshop.bean.RegionEntity;
import com.example.jlshop.dao.RegionUtils;
import com.example.jlshop.widget.wheelview.OnWheelChangedListener;
import com.example.jlshop.widget.wheelview.OnWheelScrollListener;
import com.example.jlshop.widget.wheelview.WheelView;
import com.example.jlshop.widget.wheelview.adapter.AbstractWheelTextAdapter1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WheelAddressPopwindow extends PopupWindow implements View.OnClickListener {
	private static final String TAG = "WheelAddressPopwindow";
	private Context context;
	private WheelView wvProvince;
	private WheelView wvCitys;
	private WheelView wvArea;
	private TextView btnSure;
	private TextView btnCancel;


	private AddressTextAdapter provinceAdapter;
	private AddressTextAdapter cityAdapter;
	private AddressTextAdapter areaAdapter;

	/**
	 * Current selection per level; before setAddress they are empty strings, and after initView
	 * they hold the id and name of the item each wheel shows, or empty strings when a level has no
	 * rows.
	 */
	private String resultProvinceId = "";
	private String resultProvinceName = "";
	private String resultCityId = "";
	private String resultCityName = "";
	private String resultAreaId = "";
	private String resultAreaName = "";

	
	/**
	 * Text sizes passed to TextView.setTextSize: maxsize for the item matching the selected name,
	 * minsize for every other item.
	 */
	private int maxsize = 14;
	private int minsize = 12;
	private OnAddressCListener onAddressCListener;
	
	/**
	 * Inner panel of the layout; clicks on it are caught in onClick so they do not close the
	 * popup.
	 */
	private View lyChangeAddressChild;
	

	/**
	 * Only inflates the layout and wires the click targets; the wheels stay empty until setAddress
	 * runs.
	 */
	public WheelAddressPopwindow(Context context) {
		super(context);
		this.context = context;
		View view = View.inflate(context, R.layout.wheel_address_layout, null);
		
		wvProvince = (WheelView) view.findViewById(R.id.wv_address_province);
		wvCitys = (WheelView) view.findViewById(R.id.wv_address_city);
		wvArea = (WheelView) view.findViewById(R.id.wv_address_area);

		lyChangeAddressChild = view.findViewById(R.id.ly_myinfo_changeaddress_child);
		btnSure = (TextView) view.findViewById(R.id.btn_myinfo_sure);
		btnCancel = (TextView) view.findViewById(R.id.btn_myinfo_cancel);
		
		// 设置popwindow布局
		setContentView(view);
		// 设置popwindow宽度
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置popwindow高度
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// 点击popwindow之外的地方隐藏其他地方
		this.setFocusable(true);
		// 设置背景色 布局Back颜色一致就可以了
		this.setBackgroundDrawable(new ColorDrawable(0xb0000000));

		// Registering the inner panel routes its clicks to onClick, which returns early for it, so
		// only taps outside it, on confirm or on cancel close the window.
		lyChangeAddressChild.setOnClickListener(this);
		btnSure.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		

	}

	/**
	 * None of the ids may be null, because getItemIndex calls id.equals on them. An id not found
	 * in its list falls back to index 0. Each call runs initView again and adds another set of
	 * wheel listeners.
	 */
	public void setAddress(String resultProvinceId,String resultCityId,String resultAreaId) {
		this.resultProvinceId = resultProvinceId;
		this.resultCityId = resultCityId;
		this.resultAreaId = resultAreaId;
		
		initView();
	}

	/**
	 * 一定要在调用setAddress方法之后调用
	 */
	private void initView() {
		// Builds the wheels top-down, because each lower list is queried with the id resolved one
		// level up.
		ArrayList<Map<String, String>> provincesList = getProvinces();
		provinceAdapter = new AddressTextAdapter(this.context, provincesList, getItemIndex(provincesList, resultProvinceId), maxsize, minsize);
		wvProvince.setVisibleItems(5);
		wvProvince.setViewAdapter(provinceAdapter);
		wvProvince.setCurrentItem(getItemIndex(provincesList, resultProvinceId));
		// Replaces the given id with the id actually shown: an unknown province id becomes the
		// first province's id, and the name lookup on the next line then finds that same row.
		resultProvinceId = provincesList.get(getItemIndex(provincesList, resultProvinceId)).get("id");
		resultProvinceName = provincesList.get(getItemIndex(provincesList, resultProvinceId)).get("name");
		
		// Queried with the resolved province id rather than the caller's original value, so cities
		// always belong to the province on screen.
		ArrayList<Map<String, String>> citysList = getCitys(resultProvinceId);
		cityAdapter = new AddressTextAdapter(this.context, citysList, getItemIndex(citysList, resultCityId), maxsize, minsize);
		wvCitys.setVisibleItems(5);
		wvCitys.setViewAdapter(cityAdapter);
		wvCitys.setCurrentItem(getItemIndex(citysList, resultCityId));
		// The city wheel gets its adapter even when the list is empty. The empty branch clears the
		// city result, since get(0) on an empty list would throw.
		if(citysList == null || citysList.size() <= 0) {
			resultCityId = "";
			resultCityName = "";
		}else {
			resultCityId = citysList.get(getItemIndex(citysList, resultCityId)).get("id");
			resultCityName = citysList.get(getItemIndex(citysList, resultCityId)).get("name");
		}
		
		
		// An empty city id from the branch above is still passed to the query.
		ArrayList<Map<String, String>> areasList = getAreas(resultCityId);
		
		// With no areas the wheel is hidden, not removed, so the layout keeps its width.
		// areaAdapter is left as it was on this path.
		if(areasList == null || areasList.size() <= 0) {
			wvArea.setVisibility(View.INVISIBLE);
		}else {
			wvArea.setVisibility(View.VISIBLE);
			areaAdapter = new AddressTextAdapter(this.context, areasList, getItemIndex(areasList, resultAreaId), maxsize, minsize);
			wvArea.setVisibleItems(5);
			wvArea.setViewAdapter(areaAdapter);
			wvArea.setCurrentItem(getItemIndex(areasList, resultAreaId));
		}
		
		
		// When there are no areas, the area fields keep whatever value they held before this
		// check.
		if(areasList != null && areasList.size() > 0) {
			resultAreaId = areasList.get(getItemIndex(areasList, resultAreaId)).get("id");
			resultAreaName = areasList.get(getItemIndex(areasList, resultAreaId)).get("name");
		}

		// Cascade on province change: read the new province, rebuild the city wheel, then rebuild
		// the area wheel. The stored city and area ids are reused as preferred positions, and they
		// fall back to index 0 when the new lists do not contain them.
		wvProvince.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Reads the adapter's row at the wheel's current position, so newValue is not
				// used.
				Map<String, String> map = provinceAdapter.getItemData(wheel.getCurrentItem());
				resultProvinceId = map.get("id");
				resultProvinceName = map.get("name");
				setTextviewSize(resultProvinceName, provinceAdapter);

				ArrayList<Map<String, String>> cityList = getCitys(map.get("id"));
				cityAdapter = new AddressTextAdapter(context, cityList,  getItemIndex(cityList, resultCityId), maxsize, minsize);
				wvCitys.setVisibleItems(5);
				wvCitys.setViewAdapter(cityAdapter);
				wvCitys.setCurrentItem(getItemIndex(cityList, resultCityId));
				// Passing "0" sets every visible label to minsize, unless a label's text is
				// exactly "0".
				setTextviewSize("0", cityAdapter);
				
				if(cityList == null || cityList.size() <= 0) {
					resultCityId = "";
					resultCityName = "";
				}else {
					resultCityId = cityList.get(getItemIndex(cityList, resultCityId)).get("id");
					resultCityName = cityList.get(getItemIndex(cityList, resultCityName)).get("name");
				}
				
				
				ArrayList<Map<String, String>> areaList = getAreas(resultCityId);
				if(areaList == null || areaList.size() <= 0) {
					wvArea.setVisibility(View.INVISIBLE);
				}else {
					wvArea.setVisibility(View.VISIBLE);
					areaAdapter = new AddressTextAdapter(context, areaList,  getItemIndex(areaList, resultAreaId), maxsize, minsize);
					wvArea.setVisibleItems(5);
					wvArea.setViewAdapter(areaAdapter);
					wvArea.setCurrentItem(getItemIndex(areaList, resultAreaId));
					setTextviewSize("0", areaAdapter);
				}
				
				if(areaList == null || areaList.size() <= 0) {
					resultAreaId = "";
					resultAreaName = "";
				}else {
					resultAreaId = areaList.get(getItemIndex(areaList, resultAreaId)).get("id");
					resultAreaName = areaList.get(getItemIndex(areaList, resultAreaName)).get("name");
				}
			}
		});

		// Repeats the selection and highlight once scrolling stops, so the final item is enlarged
		// even if change events left a different label big.
		wvProvince.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {

			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				Map<String, String> map = provinceAdapter.getItemData(wheel.getCurrentItem());
				resultProvinceId = map.get("id");
				resultProvinceName = map.get("name");
				// 设置文字大小
				setTextviewSize(resultProvinceName, provinceAdapter);
			}
		});

		// Cascade on city change: only the area wheel depends on the city, so the province wheel
		// is untouched.
		wvCitys.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				
				
				Map<String, String> map = cityAdapter.getItemData(wheel.getCurrentItem());
				resultCityId = map.get("id");
				resultCityName = map.get("name");
				// 设置文字大小
				setTextviewSize(resultCityName, cityAdapter);
				
				// Example: the user stops on the city with id "12". The area query uses parent_id
				// "12". If it returns no rows, the area wheel is hidden and both area fields are
				// cleared to empty strings.
				ArrayList<Map<String, String>> areaList = getAreas(map.get("id"));
				if(areaList == null || areaList.size() <= 0) {
					wvArea.setVisibility(View.INVISIBLE);
				}else {
					wvArea.setVisibility(View.VISIBLE);
					areaAdapter = new AddressTextAdapter(context, areaList,  getItemIndex(areaList, resultAreaId), maxsize, minsize);
					wvArea.setVisibleItems(5);
					wvArea.setViewAdapter(areaAdapter);
					wvArea.setCurrentItem(getItemIndex(areaList, resultAreaId));
					setTextviewSize("0", areaAdapter);
				}
				if(areaList == null || areaList.size() <= 0) {
					resultAreaId = "";
					resultAreaName = "";
				}else {
					resultAreaId = areaList.get(getItemIndex(areaList, resultAreaId)).get("id");
					resultAreaName = areaList.get(getItemIndex(areaList, resultAreaName)).get("name");
				}
			}
		});

		wvCitys.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {

			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				Map<String, String> map = cityAdapter.getItemData(wheel.getCurrentItem());
				resultCityId = map.get("id");
				resultCityName = map.get("name");

				setTextviewSize(resultCityName, cityAdapter);
			}
		});
		
		
		// The area is the last level, so a change only updates the area fields and the highlight.
		wvArea.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				Map<String, String> map = areaAdapter.getItemData(wheel.getCurrentItem());
				resultAreaId = map.get("id");
				resultAreaName = map.get("name");

				setTextviewSize(resultAreaName, areaAdapter);
            }
        });
		
		// areaAdapter is only assigned when some area list was non-empty, so the wheel reads
		// whichever adapter was built last.
		wvArea.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
			}
			@Override
			public void onScrollingFinished(WheelView wheel) {
				Map<String, String> map = areaAdapter.getItemData(wheel.getCurrentItem());
				resultAreaId = map.get("id");
				resultAreaName = map.get("name");

	            setTextviewSize(resultAreaName, areaAdapter);
	        }
	    });
		
		
	}

	/**
	 * Walks the label views the adapter has handed out. Matching is by displayed text, so two
	 * items with the same name would both be enlarged.
	 */
	public void setTextviewSize(String curriteItemText, AddressTextAdapter adapter) {
		ArrayList<View> arrayList = adapter.getTestViews();
		int size = arrayList.size();
		String currentText;
		for (int i = 0; i < size; i++) {
			TextView textvew = (TextView) arrayList.get(i);
			// 设置文字大小
			currentText = textvew.getText().toString();
			
			// Only exact, case-sensitive equality with the selected text gets maxsize.
			if (curriteItemText.equals(currentText)) {
				textvew.setTextSize(maxsize);
			} else {
				textvew.setTextSize(minsize);
			}
		}
	}
	
	/**
	 * Only one listener is held; a later call replaces the earlier one, and passing null makes
	 * confirm just close the popup.
	 */
	public void setAddresskListener(OnAddressCListener onAddressCListener) {
		this.onAddressCListener = onAddressCListener;
	}

	@Override
	public void onClick(View v) {
		// Confirm reports the current selection before closing. Each array is {id, name}, and a
		// level that had no rows reports empty strings.
		if (v == btnSure) {
			if (null != onAddressCListener) {
				onAddressCListener.onClick(new String[]{resultProvinceId, resultProvinceName},new String[]{resultCityId,resultCityName} ,new String[]{resultAreaId ,resultAreaName});
			}
		} else if (v == btnCancel) {
			
		} else if(v == lyChangeAddressChild){
			// Returning here skips dismiss(), so clicks on the inner panel leave the popup open.
			return;
		}
		// Reached for confirm, cancel and any other registered view except the inner panel.
		dismiss();
	}
	
	/**
	 * Backs each wheel with a list of maps keyed "id" and "name". The count, the text and the row
	 * data all index into that one list.
	 */
	private class AddressTextAdapter extends AbstractWheelTextAdapter1 {
		ArrayList<Map<String, String>> list;

		protected AddressTextAdapter(Context context, ArrayList<Map<String, String>> list, int currentItem, int maxsize,
				int minsize) {
			// Uses the item layout and sets tempValue as the text view for each row; the current
			// item and the two sizes are handed to the base class.
			super(context, R.layout.wheel_address_item, 0, currentItem, maxsize, minsize);
			this.list = list;
			setItemTextResource(R.id.tempValue);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			View view = super.getItem(index, cachedView, parent);
			return view;
		}

		@Override
		public int getItemsCount() {
			return list.size();
		}

		@Override
		protected CharSequence getItemText(int index) {
			// The wheel displays only the name; the id stays in the map for lookups and results.
			return list.get(index).get("name");
		}
		
		@Override
		protected Map<String, String> getItemData(int index) {
			return list.get(index);
		}
	}
	
	
	/**
	 * Each array holds the id at index 0 and the name at index 1.
	 */
	public interface OnAddressCListener {
		public void onClick(String[] province,String[] city,String[] district);
	}
	
	/**
	 * Top-level regions are the rows whose parent_id is "0". Each row becomes a fresh map with the
	 * keys "id" and "name".
	 */
	private ArrayList<Map<String, String>> getProvinces(){
		ArrayList<Map<String, String>> list = new  ArrayList<Map<String, String>>();
		RegionUtils regionUtils = new RegionUtils(context);
		List<RegionEntity> queryMeiziByNativeSql = regionUtils.queryMeiziByNativeSql(" where parent_id = ?", new String[]{"0"});
		for(int i=0;i<queryMeiziByNativeSql.size();i++){
			Map<String , String> map = new HashMap<>();
			map.put("id", queryMeiziByNativeSql.get(i).getRegion_id());
			map.put("name", queryMeiziByNativeSql.get(i).getRegion_name());
			list.add(map);
		}
		return list;
	}
	
	/**
	 * Same query and mapping as getProvinces, with the province id as the parent filter.
	 */
	private ArrayList<Map<String, String>> getCitys(String provinceId){
		ArrayList<Map<String, String>> list = new  ArrayList<Map<String, String>>();
		RegionUtils regionUtils = new RegionUtils(context);
		List<RegionEntity> queryMeiziByNativeSql = regionUtils.queryMeiziByNativeSql(" where parent_id = ?", new String[]{provinceId});
		for(int i=0;i<queryMeiziByNativeSql.size();i++){
			Map<String , String> map = new HashMap<>();
			map.put("id", queryMeiziByNativeSql.get(i).getRegion_id());
			map.put("name", queryMeiziByNativeSql.get(i).getRegion_name());
			list.add(map);
		}
		return list;
	}
	
	/**
	 * Same pattern again, with the city id as the parent filter, so an empty or unknown id simply
	 * yields an empty list.
	 */
	private ArrayList<Map<String, String>> getAreas(String cityId){
		ArrayList<Map<String, String>> list = new  ArrayList<Map<String, String>>();
		RegionUtils regionUtils = new RegionUtils(context);
		List<RegionEntity> queryMeiziByNativeSql = regionUtils.queryMeiziByNativeSql(" where parent_id = ?", new String[]{cityId});
		for(int i=0;i<queryMeiziByNativeSql.size();i++){
			Map<String , String> map = new HashMap<>();
			map.put("id", queryMeiziByNativeSql.get(i).getRegion_id());
			map.put("name", queryMeiziByNativeSql.get(i).getRegion_name());
			list.add(map);
		}
		return list;
	}
	
	/**
	 * 获取itemId在list中的下标
	 * @param list
	 * @param id
	 */
	private int getItemIndex(ArrayList<Map<String, String>> list,String id ) {
		// Linear search comparing id against each row's "id". Example: rows with ids "11", "12",
		// "13" and id "12" return 1.
		if(list != null && list.size() != 0) {
			for(int i = 0; i< list.size();i++) {
				if(id.equals(list.get(i).get("id"))) return i;
			}
		}
		// Used for a null list, an empty list and an id with no match, so callers can never get
		// -1. They must still check for empty lists before using the index with get().
		return 0;
	}
	
}
