/*
 * Shows the last 60 minutes of PM readings for the device chosen in the hosting BoxPMMenuActivity
 * as an indoor and an outdoor line on a horizontally scrolling LineGraph. Each onResume calls
 * fetchData, which runs a QueryMinutePmTask on a new thread and hands it this fragment's handler.
 * updateChart takes the indoor and outdoor JSON strings, builds per-minute value maps, sets six
 * y-axis labels, fills two 60-entry data sets and schedules a scroll. onAttach must run before
 * onCreateView, because view setup reads the device from the activity; the attached flag gates
 * both fetching and drawing.
 */
package com.pelralia.threefivetwoaircleaner.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.activity.BoxPMMenuActivity;
import com.pelralia.threefivetwoaircleaner.domain.Device;
import com.pelralia.threefivetwoaircleaner.engine.QueryMinutePmTask;
import com.pelralia.threefivetwoaircleaner.f.DisplayUtils;
import com.pelralia.threefivetwoaircleaner.view.ChartDataSet;
import com.pelralia.threefivetwoaircleaner.view.ChartEntry;
import com.pelralia.threefivetwoaircleaner.view.LineGraph;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PMRealTimeFragment extends Fragment {
	
	/**
	 * Set in onAttach and cleared in onDetach(). fetchData and updateChart do nothing while it is false.
	 */
	private boolean attached;
	/**
	 * Host activity, cast in onAttach; it supplies the device and the city name passed to each
	 * query.
	 */
	private BoxPMMenuActivity menuActivity;
	private LineGraph lineGraph;
	HorizontalScrollView scrollView;
	private TextView unitLabel,
			labelTop, labelUpper, labelMiddleUpper, labelMiddle,
			labelMiddleLower, labelBottom;
	/**
	 * Y-axis texts from top (index 0) to bottom (index 5), rewritten on each updateChart.
	 */
	private String[] axisLabels = {"0", "0", "0", "0", "0", "0"};
	
	private Device device;
	private String deviceMac;
	
	private View rootView;

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
		try {
            rootView = inflater.inflate(R.layout.pm_realtime_content, null);
        } catch (Exception e) {	}
		
		// Depends on onAttach having stored the activity; a null device would throw on the next
		// line.
		device = menuActivity.device;
		deviceMac = device.getMacAddress();
		
        bindViews();
        // Must come after bindViews, which is what assigns lineGraph.
        lineGraph.setUnit("\u03BCg/m3");
        
        return rootView;	
    }
	
	/**
	 * Passed to every QueryMinutePmTask that fetchData starts.
	 */
	private final Handler handler = new PMRealTimeHandler(this);
	
	// query the data from server
    private void fetchData() {
    	if(attached == true) {   
        	// Each call starts its own thread, so the query runs off the UI thread.
        	QueryMinutePmTask task = new QueryMinutePmTask(getActivity(), deviceMac, handler, menuActivity.cityName);
    		new Thread(task).start();
        }
    }
    
    private void bindViews() {
    	labelTop = (TextView) rootView.findViewById(R.id.labelTop);
    	labelUpper = (TextView) rootView.findViewById(R.id.labelUpper);
    	labelMiddleUpper = (TextView) rootView.findViewById(R.id.labelMiddleUpper);
    	labelMiddle = (TextView) rootView.findViewById(R.id.labelMiddle);
    	labelMiddleLower = (TextView) rootView.findViewById(R.id.labelMiddleLower);
    	labelBottom = (TextView) rootView.findViewById(R.id.labelBottom);
    	
    	lineGraph = (LineGraph) rootView.findViewById(R.id.lineGraphView);
    	scrollView = (HorizontalScrollView) rootView.findViewById(R.id.lineGraphScrollView);
    	
    	unitLabel = (TextView) rootView.findViewById(R.id.unit_label);
    	unitLabel.setText("\u03BCg/m3");
    }
    
    /**
     * Each argument is a JSON string or null: message is read through its "data" array and outDoor
     * through "dataOut". The lists keep values in arrival order for the min/max scan and the size
     * test. The maps key each value by its minute so the 60 chart slots can look it up.
     */
    protected void updateChart(String message, String outDoor) {
		if (attached){
			
			ArrayList<Float> dataList = new ArrayList<Float>();
			ArrayList<Integer> hourList = new ArrayList<Integer>();
			Map<Integer, Float> hourValue = new HashMap<Integer, Float>();
			ArrayList<Float> outdataList = new ArrayList<Float>();
			ArrayList<Integer> outhourList = new ArrayList<Integer>();
			Map<Integer, Float> outhourValue = new HashMap<Integer, Float>();
			
			// A null response becomes a single reading of 0 at minute 0, so the scale and chart
			// still draw.
			if(null == message){
				float day = Float.parseFloat("0");
				BigDecimal b0 = new BigDecimal(day);  
				day = b0.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
				
				dataList.add(day);
				hourList.add(Integer.parseInt("0"));
				hourValue.put(Integer.parseInt("0"), day);
			}else{
				try {
					// first convert the server returned string to json format
					JSONObject jsonObject = new JSONObject(message);
					
					// read the "data" array in the json
					final JSONArray data = jsonObject.getJSONArray("data");
	        		if(data.length() != 0) {
	        			for(int i=0; i<data.length(); i++) {
	        				JSONObject obj = data.getJSONObject(i);
            				// Each element holds one pair whose first name is the minute and whose
            				// value is the reading. For example, {"12":"35.678"} gives minute 12
            				// and, after the half-up rounding to two decimals below, 35.68.
            				JSONArray names = obj.names();	  						
            				String key = names.get(0).toString();            				
	            			String value = obj.getString(key);
	            			
	            			float day = Float.parseFloat(value);
	        		        BigDecimal b1 = new BigDecimal(day);  
	        		        day = b1.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();  
	            			
	            			dataList.add(day);	            			
	            			hourList.add(Integer.parseInt(key));
	            			// A repeated minute overwrites the earlier map value but still adds to
	            			// dataList, so it still counts toward max, min and the size test.
	            			hourValue.put(Integer.parseInt(key), day);
	        			}
	        		} else {
	        			float day = Float.parseFloat("0");
	        		    BigDecimal b2 = new BigDecimal(day);  
	        		    day = b2.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue(); 
	        		    
	        		    dataList.add(day);
	        			hourList.add(Integer.parseInt("0"));
	        			hourValue.put(Integer.parseInt("0"), day);
	        		}
				} catch (Exception e) {
					// A failure part-way keeps the entries parsed so far; a failure on the first
					// element leaves all three collections empty.
					Log.e("EnergyYearFragment", e.getMessage(), e);
				}
			}
			
			if(null == outDoor){
				float day = Float.parseFloat("0");
				BigDecimal b0 = new BigDecimal(day);  
				day = b0.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
				
				outdataList.add(day);
				outhourList.add(Integer.parseInt("0"));
				outhourValue.put(Integer.parseInt("0"), day);
			}else{
				try {
					// first convert the server returned string to json format
					JSONObject jsonObject = new JSONObject(outDoor);
					

					final JSONArray data = jsonObject.getJSONArray("dataOut");
	        		if(data.length() != 0) {
	        			for(int i=0; i<data.length(); i++) {
	        				JSONObject obj = data.getJSONObject(i);
            				JSONArray names = obj.names();	  						
            				String key = names.get(0).toString();            				
	            			String value = obj.getString(key);
	            			
	            			float day = Float.parseFloat(value);
	        		        BigDecimal b1 = new BigDecimal(day);  
	        		        day = b1.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();  
	            			
	            			outdataList.add(day);
	            			outhourList.add(Integer.parseInt(key));
	            			outhourValue.put(Integer.parseInt(key), day);
	        			}
	        		} else {
	        			float day = Float.parseFloat("0");
	        		    BigDecimal b2 = new BigDecimal(day);  
	        		    day = b2.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue(); 
	        		    
	        		    outdataList.add(day);
	        		    outhourList.add(Integer.parseInt("0"));
	        		    outhourValue.put(Integer.parseInt("0"), day);
	        		}
				} catch (Exception e) {
					Log.e("EnergyYearFragment", e.getMessage(), e);
				}
			}			
			
			// Collections.max and min below throw on empty lists, so this returns only when
			// neither side produced a value; when just one side did, its range is used for both.
			if(hourValue.isEmpty() && outhourValue.isEmpty()) return;
			
			// update chart view				
			float max = dataList.isEmpty() ? Collections.max(outdataList) : Collections.max(dataList);
			float min = dataList.isEmpty() ? Collections.min(outdataList) : Collections.min(dataList);
			
			float maxOut = outdataList.isEmpty() ? max : Collections.max(outdataList);
			float minOut = outdataList.isEmpty() ? min : Collections.min(outdataList);
			
			// Both series share one scale, so the axis spans the lower minimum and the higher
			// maximum of the two.
			max = (max >= maxOut) ? max : maxOut;
			min = (min <= minOut) ? min : minOut;
			
			// Unless at least one side has 60 or more readings, the axis starts at zero.
			if(dataList.size() < 60 && outdataList.size() < 60){
				min = 0f;
			}
				
			// Splits the range into five equal steps rounded to whole numbers; with min 0 and max
			// 83.4, the labels from top to bottom are 83, 67, 50, 33, 17, 0.
			for (int i = 0; i <= 5; i++) {
	        	float v =  (max - min) * (i / ((float) 5)) + min;
	        	int iv = (int) Math.round(v);
	        	axisLabels[5 - i] = String.format("%d", iv);
			}
			labelTop.setText(axisLabels[0]);
			labelUpper.setText(axisLabels[1]);
			labelMiddleUpper.setText(axisLabels[2]);
			labelMiddle.setText(axisLabels[3]);
			labelMiddleLower.setText(axisLabels[4]);
			labelBottom.setText(axisLabels[5]);
			
			
			
			ChartDataSet indoorDataSet = new ChartDataSet();
			ChartDataSet outdoorDataSet = new ChartDataSet();
			
			int hour = DisplayUtils.getCurrentMinute();
			int min1 = DisplayUtils.getCurrentSecond();
			int hour1 = DisplayUtils.getCurrentMinute();
			int min2 = DisplayUtils.getCurrentSecond();
			
			// A second value below 60 gives 0, so the first += 60 in each loop reaches exactly 60
			// and advances the minute by one per entry.
			min1 = min1 < 60 ? 0 : 60;
			min2 = min2 < 60 ? 0 : 60;

			// Index of the first entry labelled 0min, handed to the graph; the outdoor loop sets
			// it only when the indoor loop left it at -1.
			int ForSubValue = -1;// label sub-value will be used in the xlable
			for (int k = 0; k < 60; k++) {
				ChartEntry p = new ChartEntry();
				p.setX(k);// X
				
				min1 += 60;
				if(min1 == 60){
					hour++;
					min1 = 0;
				}
				
				// Wraps past 59. Starting from 37, the entries read 38min to 59min, then 0min at
				// k=22 (ForSubValue 22), and end at 37min at k=59.
				int hours = hour < 60? hour : hour - 60;
				if (hours == 0 && ForSubValue == -1) {
					ForSubValue = k;
				}
				p.setLabel(hours + "min");
				
				// Minutes without a reading plot as 0.
				if(hourList.contains(hours)) {
					p.setY(hourValue.get(hours));//Y
				} else {
					p.setY(0);
				}			
				indoorDataSet.addEntry(p);
			}
			
			for (int j = 0; j < 60; j++) {
				ChartEntry p = new ChartEntry();
				p.setX(j);// X
				
				min2 += 60;	
				if(min2 == 60){
					hour1++;
					min2 = 0;
				}
				
				int hours = hour1 < 60? hour1 : hour1 - 60;
				
				if (hours == 0 && ForSubValue == -1) {
					ForSubValue = j;
				}
				p.setLabel(hours +"min");
				
				if(outhourList.contains(hours)) {
					p.setY(outhourValue.get(hours));//Y
				} else {
					p.setY(0);
				}			
				outdoorDataSet.addEntry(p);
			}
			
			// set the width of lineChart View
			ViewGroup.LayoutParams lp = lineGraph.getLayoutParams();
			// Fifty-three entry widths give the graph its scrollable width.
			lp.width = 53 * DisplayUtils.dip2px(getActivity(),50.f);//each entry width is 50-dp.
			lineGraph.setLayoutParams(lp);
			// pass some data to line chart
			lineGraph.setSubValue(ForSubValue);
			lineGraph.setLineToFill(0);
			lineGraph.setIndoorDataSet(indoorDataSet);
			lineGraph.setOutdoorDataSet(outdoorDataSet);
			
			// Scroll target 400 px short of the graph's right edge; the runnable receives it and
			// is posted 20 ms later on a Handler bound to the calling thread's looper.
			final int lastPosition = lp.width - 400;
			
			// scroll the chart after a short delay
	        new Handler().postDelayed(new PMRealTimeScrollRunnable(this, lastPosition), 20);
		}
		
	}

	protected void onShown() {
	}

	protected void onHidden() {
	}
    
    @Override
    public void onAttach(Activity activity) {
		super.onAttach(activity);
		menuActivity = (BoxPMMenuActivity)activity;
		attached = true;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		attached = false;
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
	    // Routes visibility changes to onShown and onHidden, both of which have empty bodies.
	    super.setUserVisibleHint(isVisibleToUser);
	    if (getUserVisibleHint()) {
	    	onShown();
	    } else {
	    	onHidden();
	    }
	}
	
	@Override
	public void onResume() {
	    super.onResume();
	    // Data is requested again each time onResume() runs.
	    fetchData();
	}
}
