/*
 * A Runnable that scrolls the today fragment's horizontal scroll view to the x offset fixed at
 * construction, with y kept at 0.
 */
package com.pelralia.threefivetwoaircleaner.fragment;

class PMTodayScrollRunnable implements Runnable {
	final PMTodayFragment fragment;
	private final int scrollX;
	
    PMTodayScrollRunnable(PMTodayFragment fragment,int scrollX) {       
    	this.fragment = fragment;
    	this.scrollX = scrollX;
    }
    
    @Override
	public void run() {
		fragment.scrollView.scrollTo(scrollX, 0);
    }
}
