/*
 * A Runnable that scrolls the week fragment's horizontal scroll view to the x offset fixed at
 * construction, with y kept at 0.
 */
package com.pelralia.threefivetwoaircleaner.fragment;

class PMWeekScrollRunnable implements Runnable {
	final PMWeekFragment fragment;
	private final int scrollX;
	
    PMWeekScrollRunnable(PMWeekFragment fragment,int scrollX) {       
    	this.fragment = fragment;
    	this.scrollX = scrollX;
    }
    
    @Override
	public void run() {
		fragment.scrollView.scrollTo(scrollX, 0);
    }
}
